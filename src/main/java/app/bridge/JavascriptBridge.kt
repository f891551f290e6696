package app.bridge

import android.webkit.WebView

/**
 * The part of a bridge that the page calls, and the way back to the page through its WebView.
 */
abstract class JavascriptBridge : ConfigurableBridge() {

    abstract fun postRequest(request: String): Boolean

    abstract fun sendRequest(request: String): String

    /**
     * Runs the script on the WebView's thread; false when the configs hold no WebView.
     */
    fun executeScript(script: String): Boolean {
        // A "webView" entry holding anything else counts the same as none.
        val webView = getConfigs().getParameter("webView", null) as? WebView ?: return false
        // This is post's result: false when the runnable could not be queued. The script's own
        // result is dropped.
        return webView.post { webView.evaluateJavascript(script, null) }
    }
}
