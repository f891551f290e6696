/*
 * Declares a per-context handler that is attached to a bridge and config, then handles requests or
 * builds a BridgeResult, possibly throwing NameNotFoundException.
 */
package app.bridge.response

import android.content.pm.PackageManager
import app.bridge.BridgeComponent
import app.bridge.config.BridgeConfig
import app.bridge.trace.BridgeRequest

interface ContextHandler {
    fun attach(bridge: BridgeComponent, config: BridgeConfig): Boolean

    fun handleRequest(request: BridgeRequest): Boolean

    @Throws(PackageManager.NameNotFoundException::class)
    fun createResponse(request: BridgeRequest): BridgeResult
}
