/*
 * Declares the routing contract: handlers are registered per JavascriptContexts value, attached to
 * a bridge and config, then asked to handle requests or build a BridgeResult.
 */
package app.bridge.response

import app.bridge.BridgeComponent
import app.bridge.config.BridgeConfig
import app.bridge.trace.BridgeRequest
import com.evdetia.gameshell.bridge.context.JavascriptContexts

interface BridgeHandler {

    fun attach(bridge: BridgeComponent, config: BridgeConfig): Boolean

    fun handleRequest(request: BridgeRequest): Boolean

    fun createResponse(request: BridgeRequest): BridgeResult

    fun register(contextName: JavascriptContexts, context: ContextHandler)
}
