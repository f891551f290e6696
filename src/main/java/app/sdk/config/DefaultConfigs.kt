/*
 * Keeps SDK parameters in an unsynchronised HashMap. A key set to null reads back as null, not as
 * the default.
 */
package app.sdk.config

/**
 * A ConfigStore on a plain map.
 */
class DefaultConfigs : ConfigStore {
    private val params = HashMap<String, Any?>()

    override fun setParam(key: String, value: Any?) {
        params[key] = value
    }

    override fun getParam(key: String, defaultVal: Any?): Any? =
        if (params.containsKey(key)) params[key] else defaultVal
}
