package app.bridge

/**
 * What a context handler may call on the bridge that attached it.
 */
interface BridgeComponent {
    fun isReady(): Boolean

    /**
     * The response is the text the page receives, and success tells it which way the request
     * ended.
     */
    fun sendResponse(requestId: String, success: Boolean, response: String?): Boolean

    fun dispatchEvent(eventTarget: String, eventName: String, eventArgs: Any?)
}
