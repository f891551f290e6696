package app.bridge.response

import com.alibaba.fastjson.JSON

/**
 * A result for the page; its text is {"status": ..., "data": ...} on success and
 * {"status": ..., "message": ...} otherwise.
 */
class BridgeResult private constructor(val status: String, private val key: String, private val value: Any?) {

    /**
     * For example, success(true) gives {"status":"success","data":true}.
     */
    override fun toString(): String = JSON.toJSONString(mapOf("status" to status, key to value))

    companion object {
        const val SUCCESS = "success"

        fun success(data: Any?) = BridgeResult(SUCCESS, "data", data)

        fun failure(message: String) = BridgeResult("failure", "message", message)

        // Differs from failure only in its status text.
        fun error(message: String) = BridgeResult("error", "message", message)
    }
}
