/*
 * Extracts a zip archive read from a stream into a destination directory, first emptying or
 * creating that directory. unzipPackage drives the work: it calls report.start, prepares the
 * directory with makeSureDirExistAndClean, then walks the entries one by one, resolving each name
 * through resolveEntry before writing it. Each written file goes to report.recordExtracted, and
 * report.finish receives DestDirError or Completed. A failure in one entry is logged and the loop
 * moves on to the next entry.
 */
package app.unzip

import android.util.Log
import com.evdetia.gameshell.utils.zip.UnzipReport
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

class UnzipManager {
    companion object {
        private const val TAG = "UnzipManager"
    }

    /**
     * Returns true only when the directory exists and is empty afterwards; an existing directory
     * is wiped and recreated, and a missing one is created along with its parents.
     */
    private fun makeSureDirExistAndClean(dir: File): Boolean {
        val dirExists = dir.exists()
        if (dirExists) {
            Log.d(TAG, "makeSureDirExistAndClean: dir exist! delete recursively! dir=>[${dir.path}]")
            dir.deleteRecursively()
            dir.mkdir()
        } else {
            Log.d(TAG, "makeSureDirExistAndClean: dir not exist! make it recursively! dir=>[${dir.path}]")
            dir.mkdirs()
        }

        if (!dir.exists()) {
            Log.e(TAG, "makeSureDirExistAndClean: dir not exist! make sure fail! dir=>[${dir.path}]")
            return false
        }
        val isEmptyDir = dir.list().isNullOrEmpty()
        if (isEmptyDir) {
            Log.d(TAG, "makeSureDirExistAndClean: make sure dir success! dir=>[${dir.path}]")
            return true
        }
        Log.e(TAG, "makeSureDirExistAndClean: dir not clean! make sure fail! allFiles=>[${dir.list()?.reduce { acc, s -> acc + s + "," }?.trimEnd(',')}]")
        return false
    }

    // resolves an entry name inside the destination dir, rejecting names that escape it
    private fun resolveEntry(destinationDir: File, name: String): File {
        val file = destinationDir.resolve(name)
        // Example: with destination /data/out, an entry named ../x resolves to /data/x and fails
        // the prefix check; a name resolving to /data/out itself also fails, because the trailing
        // separator is required.
        if (!file.canonicalPath.startsWith(destinationDir.canonicalPath + File.separator)) {
            throw SecurityException("zip entry outside of destination dir! name=>[$name]")
        }
        return file
    }

    fun unzipPackage(packageInputStream: InputStream, destinationDir: File, report: UnzipReport): Boolean {
        try {
            report.start()
            if (!makeSureDirExistAndClean(destinationDir)) {
                report.finish(UnzipReport.State.DestDirError)
                return false
            }
            val zipInputStream = ZipInputStream(packageInputStream)
            while (true) {
                val zipEntry = zipInputStream.nextEntry
                if (null === zipEntry) {
                    break
                }
                try {
                    if (zipEntry.isDirectory) {
                        // Directory entries are created and then skipped; a rejected name throws
                        // here and is handled by the per-entry catch.
                        resolveEntry(destinationDir, zipEntry.name).mkdirs()
                        continue
                    }
                    val destinationFile = resolveEntry(destinationDir, zipEntry.name)
                    // An existing file is removed before writing; otherwise missing parent folders
                    // are created, since a file entry can arrive without its directory entry.
                    if (destinationFile.exists()) {
                        destinationFile.delete()
                    } else {
                        // check parent
                        destinationFile.parentFile?.let {
                            if (!it.exists()) {
                                it.mkdirs()
                            }
                        }
                    }
                    destinationFile.outputStream().use {
                        // copyTo stops at the end of the current entry, because the zip stream
                        // signals end-of-stream there.
                        zipInputStream.copyTo(it)
                    }
                    if (!destinationFile.exists()) {
                        Log.e(TAG, "unzipPackage: unzip file fail! file NOT exist! path=>[${destinationFile.path}]")
                    }
                    report.recordExtracted(zipEntry.name, destinationFile)
                    zipInputStream.closeEntry()
                } catch (e: Exception) {
                    Log.e(TAG, "unzipPackage: copy file fail! file=>[${zipEntry.name}]", e)
                }
            }
            report.finish(UnzipReport.State.Completed)
            return true
        } catch (e: Exception) {
            Log.e(TAG, "unzipPackage: unzip error! destDir=>[${destinationDir.path}]", e)
        }
        return false
    }
}
