/*
 * Picks the SDK center for the selected platform. Before selectPlatform is called, there is no
 * center and the name reads "none".
 */
package app.platform

import app.sdk.registry.DefaultSdkRegistry
import app.sdk.registry.SdkCenter
import com.evdetia.gameshell.platform.PlatformType

class PlatformFactory : PlatformRegistry {
    private var platform: PlatformType? = null
    private var sdkCenter: SdkCenter? = null

    override fun selectPlatform(type: PlatformType) {
        platform = type
        // Each call builds a fresh center and drops the previous one, along with anything
        // registered on it.
        sdkCenter = when (type) {
            PlatformType.Unknown -> DefaultSdkRegistry()
        }
    }

    override fun currentSdkCenter(): SdkCenter? = sdkCenter

    override fun currentPlatformName(): String = platform?.name ?: "none"
}
