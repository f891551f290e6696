package app.bridge

import app.bridge.config.BridgeConfig

/**
 * Holds a BridgeConfig that must be set before isReady or getConfigs is used.
 */
abstract class ConfigurableBridge : BridgeComponent {

    private lateinit var configs: BridgeConfig

    override fun isReady(): Boolean {
        // Short-circuit: initialize runs only when validateConfigs accepts the configs.
        return validateConfigs(configs) && initialize()
    }

    fun getConfigs(): BridgeConfig {
        return configs
    }

    fun setConfigs(configs: BridgeConfig) {
        this.configs = configs
    }

    open fun validateConfigs(configs: BridgeConfig): Boolean {
        return true
    }

    open fun initialize(): Boolean {
        return true
    }
}
