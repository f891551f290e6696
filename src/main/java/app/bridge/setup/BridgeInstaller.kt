package app.bridge.setup

import app.bridge.BaseBridge
import app.bridge.contexts.JsContextRegistry

class BridgeInstaller : BaseBridge() {

    /**
     * The bridge's client is the registry of every Js context this bridge answers.
     */
    init {
        setJsClient(JsContextRegistry())
    }
}
