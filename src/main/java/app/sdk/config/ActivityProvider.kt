package app.sdk.config

import android.app.Activity
import com.evdetia.gameshell.exception.InvalidConfigException

/**
 * Reads the activity that MainActivity put into the store as "Common.Activity".
 */
class ActivityProvider(private val config: ConfigStore?) {

    @Throws(InvalidConfigException::class)
    fun getActivity(): Activity? {
        val store = config ?: throw InvalidConfigException("no config store to read the activity from")
        // Null when the key is absent or holds something other than an Activity. Only a missing
        // store throws.
        return store.getParam("Common.Activity") as? Activity
    }
}
