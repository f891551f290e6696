package app.bridge.config

/**
 * Reads typed parameters from a BridgeConfig; subclasses use the protected helpers to apply their
 * own defaults.
 */
open class ConfigReader(private val config: BridgeConfig) {

    protected fun getValue(name: String, defaultVal: Any?): Any?
        = config.getParameter(name, defaultVal)

    // Falls back to defaultVal when the key is missing or the stored value is not a TParameter
    protected inline fun <reified TParameter> getValueOrDefault(name: String, defaultVal: TParameter?): TParameter?
        = if (!hasKey(name)) defaultVal
          else getValue(name, defaultVal) as? TParameter ?: defaultVal



    /**
     * Lets getValueOrDefault tell a missing key apart from a stored value.
     */
    protected fun hasKey(name: String) = config.hasParameter(name)

}
