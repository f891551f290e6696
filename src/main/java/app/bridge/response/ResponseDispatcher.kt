/*
 * Routes each bridge request to the ContextHandler registered under the request's target. attach
 * hands the bridge and config to every handler already registered, so register calls should come
 * first; exceptions are logged and become false or an error result.
 */
package app.bridge.response

import android.util.Log
import app.bridge.BridgeComponent
import app.bridge.config.BridgeConfig
import app.bridge.trace.BridgeRequest
import com.evdetia.gameshell.bridge.context.JavascriptContexts

open class ResponseDispatcher : BridgeHandler {
    /**
     * Keys are JavascriptContexts names, so request.target must match one of them exactly.
     */
    private var contextClients = HashMap<String, ContextHandler>()
    private var bridge: BridgeComponent? = null


    override fun attach(bridge: BridgeComponent, config: BridgeConfig): Boolean {
        this.bridge = bridge
        contextClients.forEach { entry ->
            entry.value.attach(bridge, config)
        }

        return true
    }

    override fun handleRequest(request: BridgeRequest): Boolean {
        try {
            if (contextClients.containsKey(request.target)) {
                // A missing handler or a thrown exception both yield false.
                return contextClients[request.target]?.handleRequest(request) ?: false
            }
        } catch (e: Exception) {
            Log.e(TAG, "handleRequest: handle response error!", e)
        }
        return false
    }

    override fun createResponse(request: BridgeRequest): BridgeResult {
        try {
            if (contextClients.containsKey(request.target)) {
                return contextClients[request.target]?.createResponse(request) ?:
                BridgeResult.failure("response client is NULL")
            }
            // An unknown target gives a failure result, distinct from the error result returned
            // for exceptions.
            return BridgeResult.failure("target [${request.target}] NOT exist!")
        } catch (e: Exception) {
            Log.e(TAG, "handleRequest: handle response error!", e)
            // An exception without a message produces an error with an empty message.
            return BridgeResult.error(e.message ?: "")
        }
    }

    final override fun register(contextName: JavascriptContexts, context: ContextHandler) {
        contextClients[contextName.name] = context
    }

    companion object {
        const val TAG = "BridgeResponse"
    }
}
