package app.bridge.setup

import app.bridge.BaseBridge
import app.bridge.contexts.JsContextRegistry

class BridgeInstaller : BaseBridge() {

    /**
     * Replaces the client set up by the base class with the registry of every Js context this
     * bridge answers.
     */
    init {
        setJsClient(JsContextRegistry())
    }
}
