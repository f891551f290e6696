/*
 * Base context handler. attach keeps the bridge and the configured activity. invoke builds an
 * immediate BridgeResult, and handle sends that result back under the request's id. Subclasses
 * override invoke to answer at once, or override handle to answer later through reportSuccess or
 * reportError.
 */
package app.bridge.response

import android.app.Activity
import android.content.pm.PackageManager
import app.bridge.BridgeComponent
import app.bridge.config.BridgeConfig
import app.bridge.trace.BridgeRequest

/**
 * Base of every context handler: invoke answers at once, handle answers through the bridge.
 */
open class BaseResponseClient : ContextHandler {

    companion object {
        const val TAG = "BaseResponseClient"
    }

    protected var bridge: BridgeComponent? = null
    protected var activity: Activity? = null

    override fun attach(bridge: BridgeComponent, config: BridgeConfig): Boolean {
        this.bridge = bridge
        // A missing or non-Activity "activity" parameter leaves activity null.
        activity = config.getParameter("activity", null) as? Activity
        return true
    }

    /**
     * Answers a failure for an invoke name no subclass knows.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun invoke(request: BridgeRequest): BridgeResult {
        return BridgeResult.failure("invoke [${request.invokeName}] NOT exist!")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun createResponse(request: BridgeRequest): BridgeResult = invoke(request)

    open fun handle(request: BridgeRequest): Boolean {
        val result = invoke(request)
        // The response text is the result's JSON. A "failure" or "error" status is sent with
        // success false. Before attach, bridge is null and handle returns false without sending.
        return bridge?.sendResponse(request.requestId, result.status == BridgeResult.SUCCESS, result.toString()) ?: false
    }

    override fun handleRequest(request: BridgeRequest): Boolean = handle(request)

    fun reportSuccess(request: BridgeRequest, response: String?): Boolean =
        bridge?.sendResponse(request.requestId, true, response) ?: false

    fun reportError(request: BridgeRequest, response: String?): Boolean =
        bridge?.sendResponse(request.requestId, false, response) ?: false
}
