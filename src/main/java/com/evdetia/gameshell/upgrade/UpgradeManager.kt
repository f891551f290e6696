/*
 * Base for package upgraders: a subclass unzips a package stream into a directory, recording into
 * an UnzipReport, and tells an UpgradeListener the new version or why it failed.
 */
package com.evdetia.gameshell.upgrade

import app.unzip.UnzipManager
import com.evdetia.gameshell.utils.zip.UnzipReport
import java.io.File
import java.io.InputStream

open class UpgradeManager {

    interface UpgradeListener {
        fun onSuccess(version: Int)

        fun onFailed(args: ExtractBuiltinPackageFailedArgs)
    }

    protected fun unzip(stream: InputStream, dir: File, report: UnzipReport): Boolean {
        // use closes the stream whether unzipping returns or throws.
        return stream.use { UnzipManager().unzipPackage(it, dir, report) }
    }
}
