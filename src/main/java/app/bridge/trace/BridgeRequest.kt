package app.bridge.trace

import com.alibaba.fastjson.JSON

/**
 * A request from the page: {"requestId", "target", "invokeName", "parameters"}, where parameters
 * is JSON text.
 */
class BridgeRequest {
    var requestId: String = ""
    var target: String = ""
    var invokeName: String = ""
    /**
     * Still JSON text here, which each handler parses for itself.
     */
    var parameters: String = ""

    /**
     * Serialises all four fields, parameters included.
     */
    override fun toString(): String = JSON.toJSONString(this)

    companion object {
        /**
         * Throws when the text is not a JSON object.
         */
        fun parse(request: String): BridgeRequest =
            JSON.parseObject(request, BridgeRequest::class.java)
    }
}
