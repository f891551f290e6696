package advertise

import android.content.Context
import advertise.config.AdvertiseConfig

/**
 * Base of every ad: initialised once with its config, then driven by the page's actions.
 */
abstract class Advertise {
    var context: Context? = null
    /**
     * Reading config before initialize throws, since it is lateinit.
     */
    lateinit var config: AdvertiseConfig
        private set
    var isInitialized = false
        private set

    /**
     * Stores the config and marks the ad initialised. An override should call this so that config
     * is set before loadAdvertise reads it.
     */
    open fun initialize(config: AdvertiseConfig): Boolean {
        this.config = config
        isInitialized = true
        return true
    }

    abstract fun loadAdvertise()

    /**
     * False for an action this ad does not know.
     */
    open fun handlePostAction(advertiseAction: AdvertiseAction): Boolean = false
}
