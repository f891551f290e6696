/*
 * Handles one bus event by sending an HTTP request through OkHttp asynchronously and passing the
 * outcome to a Callback. onEvent hands other event names to the base adapter. For a send request
 * it needs both an HttpRequest and a Callback. It acknowledges the event, builds a GET, or a POST
 * carrying the data as JSON, and enqueues it on one client that every request shares. The callback
 * hears once: from OkHttp's thread for network results, or synchronously if building the request
 * throws.
 */
package com.evdetia.gameshell.sdk.define.http

import android.util.Log
import app.bridge.http.request.HttpRequest
import app.event.EventArgs
import app.sdk.CommonSdkAdapter
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Sends the HTTP requests posted as "HttpClientEvents.SendRequest" {request, method, listener};
 * the body, or the error, goes to the listener.
 */
class HttpClientSdk : CommonSdkAdapter("HttpClient") {

    interface Callback {
        fun onResult(success: Boolean, result: String?)
    }

    companion object {
        private const val TAG = "HttpClientSdk"
    }

    private val client = OkHttpClient()

    override fun onEvent(args: EventArgs) {
        if (args.eventName != "HttpClientEvents.SendRequest") {
            return super.onEvent(args)
        }
        // A missing or wrongly typed request or listener drops the event with no reply, so the
        // sender gets no acknowledgement.
        val request = args["request"] as? HttpRequest ?: return
        val listener = args["listener"] as? Callback ?: return
        // Replying tells the sender that the request was taken.
        args.replier.send(true)
        try {
            val builder = Request.Builder().url(request.url)
            // Only POST attaches a body; any other or missing method value leaves the builder's
            // default GET. A null data posts an empty body.
            if (args["method"] == HttpRequestMethods.POST) {
                builder.post((request.data ?: "").toRequestBody("application/json; charset=utf-8".toMediaType()))
            }
            client.newCall(builder.build()).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "onFailure: url=>[${request.url}]", e)
                    listener.onResult(false, e.message ?: e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response after the body is read; a non-2xx status still
                    // passes its body, with success false.
                    response.use { listener.onResult(it.isSuccessful, it.body?.string()) }
                }
            })
        } catch (e: Exception) {
            // An invalid URL throws from url() above, so this failure reaches the listener before
            // onEvent returns.
            Log.e(TAG, "onEvent: bad request! url=>[${request.url}]", e)
            listener.onResult(false, e.message ?: e.toString())
        }
    }
}
