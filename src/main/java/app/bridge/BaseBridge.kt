/*
 * Connects page JavaScript to a native BridgeHandler in both directions. JS calls postRequest for
 * a request the handler processes on its own terms, or sendRequest to get a BridgeResult string
 * back in the same call; both parse the text into a BridgeRequest first. Native code reaches the
 * page through dispatchEvent and sendResponse, which build calls on window['_abr_'] and hand them
 * to executeScript. setJsClient must run before initialize, which attaches the client with the
 * configs and only then sends the event carrying this object and the name _ab_.
 */
package app.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import app.bridge.response.BridgeHandler
import app.bridge.response.BridgeResult
import app.bridge.trace.BridgeRequest
import com.alibaba.fastjson.JSON
import com.evdetia.gameshell.utils.EventUtils

open class BaseBridge : JavascriptBridge() {

    companion object {
        const val TAG = "BaseBridge"
    }

    private val bridgeName = "_ab_"
    private val bridgeResponseName = "_abr_"

    private var jsClient: BridgeHandler? = null

    /**
     * Synchronous path: a missing client yields a failure result, and any exception from parsing
     * or from the handler becomes an error result carrying its message, or an empty message when
     * it is null.
     */
    private fun dispatchRequest(request: String): BridgeResult {
        try {
            if (null == jsClient) {
                Log.e(TAG, "onRequest: invalid response object, can't handle response right now!")
                return BridgeResult.failure("js client is NULL")
            }

            val req = BridgeRequest.parse(request)
            return jsClient!!.createResponse(req)
        } catch (e: Exception) {
            return BridgeResult.error(e.message ?: "")
        }
    }

    /**
     * Args are serialized to JSON and then quoted again, so JS receives JSON text as a string: a
     * map of a to 1 becomes {"a":1} and is sent as "{\"a\":1}". Null args send an empty string. If
     * serialization fails, this returns empty and dispatchEvent sends nothing.
     */
    private fun buildEventScript(eventTarget: String, eventName: String, eventArgs: Any?): String {
        var ret = ""
        try {
            val args = if (null == eventArgs) "" else JSON.toJSONString(eventArgs)
            ret = "window['$bridgeResponseName'].onEvent(${toJsStringLiteral(eventTarget)}, ${toJsStringLiteral(eventName)}, ${toJsStringLiteral(args)});"
        } catch (e: Exception) {
            Log.e(
                TAG,
                "getEventContext: get event context error! target=>$eventTarget, name=>$eventName, args=>$eventArgs",
                e
            )
        }
        return ret
    }

    private fun buildResponseScript(requestId: String, success: Boolean, response: String): String {
        return "window['$bridgeResponseName'].dispatchResponse(${toJsStringLiteral(requestId)}, $success, ${toJsStringLiteral(response)});"
    }

    /**
     * JSON quoting leaves U+2028 and U+2029 raw, and older JavaScript treats them as line
     * terminators inside string literals, so they are escaped.
     */
    private fun toJsStringLiteral(value: String): String {
        return JSON.toJSONString(value)
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }

    override fun dispatchEvent(eventTarget: String, eventName: String, eventArgs: Any?) {
        val eventScript = buildEventScript(eventTarget, eventName, eventArgs)
        if (eventScript.isNotEmpty()) {
            executeScript(eventScript)
        }
    }

    override fun sendResponse(requestId: String, success: Boolean, response: String?): Boolean {
        return executeScript(buildResponseScript(requestId, success, response ?: ""))
    }

    override fun initialize(): Boolean {
        if (!super.initialize()) {
            return false
        }

        val client = jsClient
        if (null == client) {
            Log.e(TAG, "onInitialize: invalid js client!")
            return false
        } else {
            if (!client.attach(this, getConfigs())) {
                Log.e(TAG, "onInitialize: js client initialize failed!")
                return false
            }
        }

        EventUtils.sendEvent(
            "AndroidNativeBridgeEvents.AddJavascriptInterface", mapOf(
                "name" to bridgeName,
                "bridge" to this
            )
        )

        return true
    }
    
    fun setJsClient(jsClient: BridgeHandler) {
        this.jsClient = jsClient
    }

    /**
     * 接收 JS 请求
     */
    @JavascriptInterface
    override fun postRequest(request: String): Boolean {
        try {
            if (null == jsClient) {
                Log.e(TAG, "onRequest: invalid response object, can't handle response right now!")
                return false
            }

            val req = BridgeRequest.parse(request)
            return jsClient!!.handleRequest(req)
        } catch (e: Exception) {
            Log.e(TAG, "onRequest: handle response error! request=>$request", e)
            return false
        }
    }

    /**
     * 同步处理 JS 请求并返回结果
     */
    @JavascriptInterface
    override fun sendRequest(request: String): String {
        return dispatchRequest(request).toString()
    }
}
