package app.bridge.context

import android.content.pm.PackageManager
import app.builtin.AppInitializer

object VersionInfo {
    /**
     * The app's version name and code, as its PackageInfo gives them.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun get(): Map<String, Any?> {
        // Needs AppInitializer.setup to have run, as context is lateinit.
        val context = AppInitializer.context
        // Throws NameNotFoundException when the package is not found. Flag 0 asks for no extra
        // data.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return mapOf("versionName" to info.versionName, "versionCode" to info.versionCode)
    }
}
