package app.workflow

import android.net.Uri
import app.builtin.AppInitializer
import java.io.File

/**
 * Loads index.html of the game package that AppInitializer extracted.
 */
class ResourceWorkflow : ConfigurableWorkflow() {
    override fun pageUrl(): String {
        // Thrown from start when no version is current, after the WebView is set up, and
        // MainActivity reports it.
        val dir = AppInitializer.currentPackageDir() ?: throw IllegalStateException("no game package extracted!")
        // For version 3 this points at packages/3/index.html under filesDir.
        return Uri.fromFile(File(dir, "index.html")).toString()
    }
}
