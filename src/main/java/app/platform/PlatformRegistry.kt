package app.platform

import app.sdk.registry.SdkCenter
import com.evdetia.gameshell.platform.PlatformType

/**
 * Gives the SDK center of the platform the app runs on.
 */
interface PlatformRegistry {
    /**
     * Chooses the SDK center that currentSdkCenter gives.
     */
    fun selectPlatform(type: PlatformType)

    fun currentSdkCenter(): SdkCenter?

    fun currentPlatformName(): String
}
