package app.sdk.registry

import app.sdk.SdkHandler
import app.sdk.config.ConfigStore
import com.evdetia.gameshell.sdk.InitializeScene

/**
 * Holds the platform's SDKs and the configs they are initialised with.
 */
open class SdkCenter {
    private val handlers = ArrayList<SdkHandler>()
    /**
     * Null until setDefaultConfigs runs, and until then handlers receive null.
     */
    private var configs: ConfigStore? = null

    fun register(handler: SdkHandler) {
        handlers.add(handler)
    }

    fun setDefaultConfigs(configs: ConfigStore) {
        this.configs = configs
    }

    fun configStore(): ConfigStore? = configs

    /**
     * Every SDK is initialised, in registration order, even after one fails; true when all pass.
     */
    fun initialize(scene: InitializeScene): Boolean {
        // map runs every handler first. all alone would stop at the first false.
        return handlers.map { it.initialize(scene.name, configStore()) }.all { it }
    }
}
