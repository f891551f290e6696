/*
 * Installs the app bundle shipped in the APK assets when its version is newer than the installed
 * one. tryExtractPackage reads the bundled meta JSON and asks AppInitializer whether that version
 * is newer, then extractPackage does the work. It resolves a target directory, unzips the bundle
 * asset with an UnzipReport, verifies the report against the meta file list, and finally switches
 * the package entry. Failures return false and most also send a typed
 * ExtractBuiltinPackageFailedArgs to the optional UpgradeListener.
 */
package app.builtin

import android.content.Context
import android.util.Log
import app.unzip.FileInfo
import com.alibaba.fastjson.JSON
import com.evdetia.gameshell.upgrade.ExtractBuiltinPackageFailedArgs
import com.evdetia.gameshell.upgrade.UpgradeManager
import com.evdetia.gameshell.utils.zip.UnzipReport
import com.ttyy.gzyr.wz.R

class BuiltinPackageManager(private val context: Context) : UpgradeManager() {

    companion object {
        private const val TAG = "BuiltinPackageManager"
    }

    /**
     * Turns UnzipReport failure events into listener failures, giving each kind of event its own
     * reason.
     */
    private class UnzipReportCallback(
        val builtinAppMeta: BuiltinAppMeta,
        val listener: UpgradeListener?
    ) : UnzipReport.FailureListener {

        /**
         * Packs the error text and the entry name into the failure args; with a null listener the
         * event is dropped.
         */
        private fun reportFailure(
            reason: ExtractBuiltinPackageFailedArgs.FailedReason,
            fileInfo: FileInfo,
            error: String
        ) {
            listener?.onFailed(
                ExtractBuiltinPackageFailedArgs.create(
                    reason,
                    mapOf(
                        "error" to error,
                        "name" to fileInfo.name
                    )
                )
            )
        }

        override fun onCheckFailed(fileInfo: FileInfo, error: String) {
            reportFailure(
                ExtractBuiltinPackageFailedArgs.FailedReason.CheckReportFail,
                fileInfo,
                error
            )
        }

        override fun onUnzipFailed(fileInfo: FileInfo, error: String) {
            reportFailure(
                ExtractBuiltinPackageFailedArgs.FailedReason.UnzipFailed,
                fileInfo,
                error
            )
        }
    }

    /**
     * Runs the steps in order and stops at the first one that fails. Any exception they throw,
     * such as a missing bundle asset, is caught and reported with the Exception reason.
     */
    private fun extractPackage(
        listener: UpgradeListener?,
        builtinAppMeta: BuiltinAppMeta
    ): Boolean {
        return try {
            val unzipReport = UnzipReport()
            // Per-file checking is switched on only when the meta lists expected files; an empty
            // list leaves it off.
            unzipReport.setCheckEnabled(builtinAppMeta.files.isNotEmpty())
            unzipReport.setFailureListener(UnzipReportCallback(builtinAppMeta, listener))
            val extractDir = AppInitializer.resolveVersionDir(builtinAppMeta.version)
            if (extractDir == null) {
                Log.e(
                    TAG,
                    "unzipPackage: resolve version dir fail! version=>[${builtinAppMeta.version}]"
                )
                listener?.onFailed(
                    ExtractBuiltinPackageFailedArgs.create(
                        ExtractBuiltinPackageFailedArgs.FailedReason.UnzipFailed,
                        mapOf(
                            "type" to "dir resovle fail",
                            "version" to builtinAppMeta.version
                        )
                    )
                )
                return false
            }
            val inputStream = context.assets.open(context.getString(R.string.app_bundle_zip_file_name))
            // This branch and the verify branch below notify no listener themselves; they only log
            // and return false.
            if (!unzip(inputStream, extractDir, unzipReport)) {
                Log.e(
                    TAG,
                    "extractPackage: unzip package fail, no unzip report return! version=>[${builtinAppMeta.version}]"
                )
                return false
            }
            if (!unzipReport.verify(builtinAppMeta.files)) {
                Log.e(
                    TAG,
                    "extractPackage: unzip package check unzip report fail! version=>[${builtinAppMeta.version}]"
                )
                return false
            }
            // Reached only after unzip and verify both pass, so the entry is never updated for a
            // version that failed either step.
            if (!AppInitializer.updatePackageEntry(builtinAppMeta.version)) {
                Log.e(TAG, "extractPackage: update new package entry failed")
                listener?.onFailed(
                    ExtractBuiltinPackageFailedArgs.create(
                        ExtractBuiltinPackageFailedArgs.FailedReason.UpdateFailed
                    )
                )
                return false
            }
            Log.i(TAG, "extractPackage: package extract success")
            listener?.onSuccess(builtinAppMeta.version)
            true
        } catch (err: Exception) {
            Log.e(TAG, "extractPackage: extract package error", err)
            listener?.onFailed(
                ExtractBuiltinPackageFailedArgs.create(
                    ExtractBuiltinPackageFailedArgs.FailedReason.Exception,
                    err
                )
            )
            false
        }
    }

    /**
     * Parses the bundled meta asset as JSON into BuiltinAppMeta, closing the stream through use. A
     * missing asset or a parse error yields null, which the caller reports as BadConfig.
     */
    private fun readBuiltinPackageMeta(): BuiltinAppMeta? {
        return try {
            val configInputStream = context.assets.open(context.getString(R.string.app_bundle_meta_file_name))
            configInputStream.use { JSON.parseObject(it.readBytes(), BuiltinAppMeta::class.java) }
        } catch (err: Exception) {
            Log.e(TAG, "readBuiltinPackageMeta: read error", err)
            null
        }
    }

    /**
     * Returns true only when the bundled package was newer and fully extracted. When
     * AppInitializer does not report the version as newer, it returns false without calling the
     * listener.
     */
    fun tryExtractPackage(listener: UpgradeListener? = null): Boolean {
        val builtinAppMeta = readBuiltinPackageMeta()
        Log.i(TAG, "tryExtractPackage: builtin app meta => $builtinAppMeta")
        if (builtinAppMeta == null) {
            Log.e(TAG, "tryExtractPackage: Invalid builtin app meta!")
            listener?.onFailed(
                ExtractBuiltinPackageFailedArgs.create(
                    ExtractBuiltinPackageFailedArgs.FailedReason.BadConfig
                )
            )
            return false
        }
        if (!AppInitializer.isNewerVersion(builtinAppMeta.version)) {
            Log.i(TAG, "tryExtractPackage: builtin version is older")
            return false
        }
        return extractPackage(listener, builtinAppMeta)
    }
}
