/*
 * Lets the web side send HTTP GET and POST requests through native code. handle turns the
 * invokeName into a request method. executeBridgeRequest then deserializes the bridge parameters
 * into an HttpRequest and passes it to HttpEventSender with a callback. The response comes back
 * later through that callback, which reports to the same bridge request with reportSuccess or
 * reportError. The boolean that handle returns only tells whether the request was sent off.
 */
package app.bridge.http

import android.util.Log
import app.bridge.http.request.HttpRequest
import app.bridge.response.BaseResponseClient
import app.bridge.trace.BridgeRequest
import app.sdk.http.HttpEventSender
import com.alibaba.fastjson.JSON
import com.evdetia.gameshell.sdk.define.http.HttpClientSdk
import com.evdetia.gameshell.sdk.define.http.HttpRequestMethods

/**
 * 管理通过WEB端发送HTTP请求的接口逻辑.
 * 支持以下methods:
 * 1. GET -> 请求GET
 * 2. POST -> 请求POST
 */
class HttpClientContext : BaseResponseClient() {

    companion object {
        private const val TAG = "HttpClientContext"
    }

    /**
     * 执行存根请求.
     * @param bridgeRequest 请求信息.
     * @param method 请求方式.
     * @return true or false.
     */
    private fun executeBridgeRequest(bridgeRequest: BridgeRequest, method: HttpRequestMethods): Boolean {
        // The result is whatever sendRequest returns. It is false when the parameters do not parse
        // to an HttpRequest or when parsing or sending throws.
        return try {
            val httpRequest = JSON.parseObject(bridgeRequest.parameters, HttpRequest::class.java)
            if (httpRequest == null) {
                Log.d(
                    TAG,
                    "executeBridgeRequest: invalid request object received!, requestObject=>[${bridgeRequest.parameters}]"
                )
                return false
            }
            HttpEventSender.sendRequest(httpRequest, method, object : HttpClientSdk.Callback {
                override fun onResult(success: Boolean, result: String?) {
                    // A success flag with a null body still counts as an error, so reportSuccess
                    // only ever gets a non-null string.
                    if (!success || result == null) {
                        reportError(bridgeRequest, result)
                    } else {
                        reportSuccess(bridgeRequest, result)
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(
                TAG,
                "executeBridgeRequest: request=>[${bridgeRequest}], method=>[${method}]",
                e
            )
            false
        }
    }


    override fun handle(request: BridgeRequest): Boolean {
        when (request.invokeName) {

            "GET" -> {
                //GET Request
                return executeBridgeRequest(request, HttpRequestMethods.GET)
            }

            "POST" -> {
                return executeBridgeRequest(request, HttpRequestMethods.POST)
            }
        }

        // Any other name, lower-case "get" included, goes to the base handle.
        return super.handle(request)
    }
}
