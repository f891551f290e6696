package app.bridge.response

import android.app.Activity
import android.content.pm.PackageManager
import app.bridge.BridgeComponent
import app.bridge.config.BridgeConfig
import app.bridge.trace.BridgeRequest2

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
        activity = config.getParameter("activity", null) as? Activity
        return true
    }

    /**
     * Answers a failure for an invoke name no subclass knows.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun invoke(request: BridgeRequest2): BridgeResult2 {
        return BridgeResult2.failure("invoke [${request.invokeName}] NOT exist!")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun createResponse(request: BridgeRequest2): BridgeResult2 = invoke(request)

    open fun handle(request: BridgeRequest2): Boolean {
        val result = invoke(request)
        return bridge?.sendResponse(request.requestId, result.status == BridgeResult2.SUCCESS, result.toString()) ?: false
    }

    override fun handleRequest(request: BridgeRequest2): Boolean = handle(request)

    fun reportSuccess(request: BridgeRequest2, response: String?): Boolean =
        bridge?.sendResponse(request.requestId, true, response) ?: false

    fun reportError(request: BridgeRequest2, response: String?): Boolean =
        bridge?.sendResponse(request.requestId, false, response) ?: false
}
