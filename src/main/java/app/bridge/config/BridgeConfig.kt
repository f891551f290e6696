package app.bridge.config

/**
 * Parameters given to a bridge and its handlers, such as "webView" and "activity".
 */
class BridgeConfig(private val parameters: Map<String, Any?>) {

    /**
     * A key that is present with a null value gives null, not defaultVal.
     */
    fun getParameter(name: String, defaultVal: Any?): Any? =
        if (parameters.containsKey(name)) parameters[name] else defaultVal

    fun hasParameter(name: String): Boolean = parameters.containsKey(name)
}
