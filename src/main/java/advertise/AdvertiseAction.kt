package advertise

import app.bridge.response.BaseResponseClient
import app.bridge.trace.BridgeRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * One ad action the page asked for: the invoke name, its parameters, and the way to answer it.
 */
class AdvertiseAction(private val request: BridgeRequest, private val client: BaseResponseClient) {

    val action: String
        get() = request.invokeName

    /**
     * Parsed on first read and kept, so later reads do not parse the text again.
     */
    val parameters: JSONObject? by lazy { JSON.parseObject(request.parameters) }

    /**
     * The result goes out as JSON text, so a String result "ok" arrives quoted as "\"ok\"".
     */
    fun reportSuccess(result: Any?) = client.reportSuccess(request, JSON.toJSONString(result))

    fun reportError(error: Any?) = client.reportError(request, JSON.toJSONString(error))

    override fun toString(): String = "AdvertiseAction(request=$request)"
}
