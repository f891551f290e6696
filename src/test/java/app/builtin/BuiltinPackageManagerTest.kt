/*
 * Tests extraction of the builtin game package, shipped in assets as game/bundle.json, giving
 * version and file list, and game/bundle.zip. The application's startup has already extracted
 * version 1 before the first test runs, which checks the result and that a second try does nothing
 * and tells the listener nothing. The second test builds APKs whose assets hold a chosen bundle,
 * served through a ContextWrapper, to drive the failure reasons.
 */
package app.builtin

import android.content.ContextWrapper
import android.content.res.AssetManager
import app.TestSupport
import app.unzip.UnzipManager
import com.evdetia.gameshell.upgrade.ExtractBuiltinPackageFailedArgs
import com.evdetia.gameshell.upgrade.UpgradeManager
import com.evdetia.gameshell.utils.zip.UnzipReport
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BuiltinPackageManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Listener calls in order: the string success, or the failure reason.
     */
    private val calls = mutableListOf<Any?>()
    private val listener = object : UpgradeManager.UpgradeListener {
        override fun onSuccess(version: Int) { calls += "success" }
        override fun onFailed(args: ExtractBuiltinPackageFailedArgs) { calls += args.reason }
    }

    @After
    fun tearDown() = TestSupport.resetBus()

    /**
     * Builds a zip in memory from name to bytes pairs; a name may contain .. to test escaping the
     * destination.
     */
    private fun zip(vararg entries: Pair<String, ByteArray>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> entries.forEach { z.putNextEntry(ZipEntry(it.first)); z.write(it.second) } }
    }.toByteArray()

    // the app's context, its assets the given game/bundle.json over the given game/bundle.zip
    private fun appWithBundle(meta: String, bundle: ByteArray) = object : ContextWrapper(app) {
        // Named by the metadata's hash, so each different bundle gets its own APK file in the
        // cache dir.
        val apk = File(app.cacheDir, "${meta.hashCode()}.apk").apply {
            writeBytes(zip("assets/game/bundle.json" to meta.toByteArray(), "assets/game/bundle.zip" to bundle))
        }
        // A fresh AssetManager over that APK replaces the app's assets, so BuiltinPackageManager
        // reads the test bundle.
        override fun getAssets() = AssetManager().apply { addAssetPath(apk.path) }
    }

    @Test
    fun firstStartExtractsAndMakesCurrentNextStartNothing() {
        // ShellApplication.onCreate ran AppInitializer.setup
        val dir = AppInitializer.currentPackageDir()!!
        // Version 1 lands in packages/1 under the files dir, the directory named by the version.
        assertEquals(File(app.filesDir, "packages/1"), dir)
        assertTrue(File(dir, "index.html").isFile)
        // Extraction reported success under its translated short name.
        assertTrue(ShadowLog.getLogsForTag("EventReportCenter").any { "name=>[h5_init_success]" in it.msg })
        // False with no listener call: the current package already exists, so nothing is
        // extracted.
        assertFalse(BuiltinPackageManager(app).tryExtractPackage(listener))
        assertEquals(emptyList<Any>(), calls)
    }

    @Test
    fun errorPaths() {
        // "../dest2.txt" leaves dest, though its path starts with dest's
        val dest = File(app.filesDir, "t/dest")
        val bytes = zip("../dest2.txt" to byteArrayOf(1), "a/in.txt" to byteArrayOf(2))
        // unzipPackage still returns true, but skips the escaping entry and writes the contained
        // one.
        assertTrue(UnzipManager().unzipPackage(bytes.inputStream(), dest, UnzipReport()))
        assertFalse(File(dest.parentFile, "dest2.txt").exists())
        assertTrue(File(dest, "a/in.txt").isFile)

        // Version 2 lists b.js, which the zip lacks, so the check finds it not extracted and fails
        // with UnzipFailed.
        val meta = """{"version":2,"files":[{"name":"a/in.txt"},{"name":"b.js"}]}"""
        assertFalse(BuiltinPackageManager(appWithBundle(meta, bytes)).tryExtractPackage(listener))
        assertEquals(listOf(ExtractBuiltinPackageFailedArgs.FailedReason.UnzipFailed), calls)
        // The failed upgrade leaves version 1 current.
        assertEquals("1", AppInitializer.currentPackageDir()!!.name)

        calls.clear()
        // Unparseable metadata fails with BadConfig.
        assertFalse(BuiltinPackageManager(appWithBundle("{version:", bytes)).tryExtractPackage(listener))
        assertEquals(listOf(ExtractBuiltinPackageFailedArgs.FailedReason.BadConfig), calls)
    }
}
