/*
 * Starts MainActivity under Robolectric and prints what it shows rather than asserting: the launch
 * counter, the current package version, whether a privacy dialog is showing, the URL the WebView
 * loaded, and the names of the bridge objects added to the WebView.
 */
package app.config

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import app.builtin.AppInitializer
import app.user.store.KeyValueStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/**
 * Starts the app under Robolectric, its host here, and prints what it shows:
 * mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs work posted during startup before any state is read.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        val shadow = shadowOf(webView)
        println("launch count:        ${KeyValueStore.StatCounter.getInt("LaunchCount")}")
        // Prints null if no package is current.
        println("package version:     ${AppInitializer.currentPackageDir()?.name}")
        println("privacy dialog:      ${ShadowDialog.getLatestDialog()?.isShowing == true}")
        println("loaded url:          ${shadow.lastLoadedUrl}")
        // the shadow keeps the objects given to addJavascriptInterface by name
        val bridges = ShadowWebView::class.java.getDeclaredField("javascriptInterfaces")
            .apply { isAccessible = true }.get(shadow) as Map<*, *>
        // These are the names page script uses to reach each bridge.
        println("bridge object names: ${bridges.keys}")
    }
}
