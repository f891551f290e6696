package app.sdk

import app.sdk.config.ConfigStore
import com.evdetia.gameshell.sdk.InitializeScene

/**
 * An SDK that initialises once the activity runs.
 */
abstract class PrivacyBase(name: String) : SingleSceneSdk(name, InitializeScene.ActivityRun) {

    /**
     * Receives the store from SdkCenter, which may be null.
     */
    abstract fun initialize(config: ConfigStore?): SdkResult?

    override fun createInitResult(configs: ConfigStore?): SdkResult? = initialize(configs)
}
