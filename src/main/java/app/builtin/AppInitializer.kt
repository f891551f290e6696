package app.builtin

import android.content.Context
import app.report.EventReporter
import app.user.store.KeyValueStore
import com.evdetia.gameshell.config.report.ReportEvents
import com.evdetia.gameshell.upgrade.ExtractBuiltinPackageFailedArgs
import com.evdetia.gameshell.upgrade.UpgradeManager
import java.io.File

/**
 * Keeps the app's context and the entry of the current game package: one folder per version
 * under filesDir, the current version in the StatCounter store.
 */
object AppInitializer {

    private const val CurrentVersion = "Builtin.CurrentVersion"

    lateinit var context: Context
        private set

    fun setup(context: Context) {
        // Set first, because KeyValueStore opens its files on this context.
        this.context = context
        BuiltinPackageManager(context).tryExtractPackage(object : UpgradeManager.UpgradeListener {
            override fun onSuccess(version: Int) {
                EventReporter.reportEvent(ReportEvents.BuiltinPackageExtractSuccess, hashMapOf("version" to version))
            }

            override fun onFailed(args: ExtractBuiltinPackageFailedArgs) {
                EventReporter.reportEvent(
                    ReportEvents.BuiltinPackageExtractFailed,
                    hashMapOf("reason" to args.reason.name, "extra" to args.extra)
                )
            }
        })
    }

    /**
     * Does not check that the folder exists. Version 3 gives filesDir/packages/3.
     */
    fun resolveVersionDir(version: Int): File? = File(context.filesDir, "packages/$version")

    /**
     * True when no version is current yet, or the current one is older.
     */
    fun isNewerVersion(version: Int): Boolean {
        // A missing or non-numeric entry reads as no version, so every version counts as newer.
        val current = KeyValueStore.StatCounter.getString(CurrentVersion).toIntOrNull() ?: return true
        return version > current
    }

    /**
     * Makes the version current; true when the stored entry reads back as that version.
     */
    fun updatePackageEntry(version: Int): Boolean {
        KeyValueStore.StatCounter.putString(CurrentVersion, version.toString())
        // apply updates the in-memory copy at once, so this read sees the new value.
        return KeyValueStore.StatCounter.getString(CurrentVersion) == version.toString()
    }

    /**
     * Null until some version has been made current.
     */
    fun currentPackageDir(): File? =
        KeyValueStore.StatCounter.getString(CurrentVersion).toIntOrNull()?.let { resolveVersionDir(it) }
}
