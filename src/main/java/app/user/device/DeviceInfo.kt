package app.user.device

import app.user.store.KeyValueStore

/**
 * A launch count of 0 or 1 means a new install, and a missing count reads as 0.
 */
object DeviceInfo {
    /**
     * New while the app has been launched at most once; ShellApplication counts the launches.
     */
    fun isNewInstall(): Boolean = KeyValueStore.StatCounter.getInt("LaunchCount") <= 1
}
