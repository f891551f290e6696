/*
 * Checks what the started activity loads into its WebView. By default it loads the index.html
 * extracted to packages/1, as a file URL, with the "_ab_" bridge added. Under an application that
 * overrides createSettingsFromPresets, it loads the URL from the url preset.
 */
package app.config

import app.TestSupport
import app.workflow.WorkflowRequest
import app.workflow.presets.WorkflowPresets
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StartTest {

    class UrlApplication : ShellApplication() {
        override fun createSettingsFromPresets(): WorkflowRequest = WorkflowPresets.urlWorkflow("http://127.0.0.1:7456/")
    }

    @After
    fun tearDown() = TestSupport.resetBus()

    @Test
    fun startLoadsExtractedIndexWithBridge() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = shadowOf(TestSupport.webViewOf(activity))
        val url = webView.lastLoadedUrl
        // Only the scheme and the tail are fixed; the files dir path between them varies by
        // environment.
        assertTrue(url, url.startsWith("file:///") && url.endsWith("/files/packages/1/index.html"))
        assertNotNull(webView.getJavascriptInterface("_ab_"))
    }

    @Test
    @Config(application = UrlApplication::class)
    fun urlPresetLoadsItsUrl() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("http://127.0.0.1:7456/", shadowOf(TestSupport.webViewOf(activity)).lastLoadedUrl)
    }
}
