package app.sdk.config

/**
 * 键值对参数集合，支持读写单个键值。
 */
interface ConfigStore {

    /**
     * 写入一个键值对。
     * @param key 参数键名
     * @param value 参数值
     */
    fun setParam(key: String, value: Any?)

    /**
     * 读取一个参数值。
     * @param key 参数键名
     * @param defaultVal 键不存在时返回的默认值
     * @return 参数值或默认值
     */
    fun getParam(key: String, defaultVal: Any? = null): Any?
}
