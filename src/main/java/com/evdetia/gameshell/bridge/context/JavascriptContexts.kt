package com.evdetia.gameshell.bridge.context

/**
 * Target names a JS request may address; a request's target must equal one of these names.
 */
enum class JavascriptContexts {
    /**
     * Renaming a constant renames the target that scripts must send.
     */
    HttpClient,
    LocalStorage,
    Android,
    BridgeEvents,
    Report,
    UserInput,
    Login
}
