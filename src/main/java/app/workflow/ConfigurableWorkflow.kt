/*
 * Each start gives the activity a fresh WebView and reports each setup step once it is done. It
 * also registers the workflow on the EventBus, so the workflow can answer the bridge's request to
 * be added as a JavaScript interface. Calling start again registers the workflow on the bus a
 * second time. The page URL is read only at the very end.
 */
package app.workflow

import android.app.Activity
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge.config.BridgeConfig
import app.bridge.setup.BridgeInstaller
import app.event.EventArgs
import app.event.EventBus
import app.report.EventReporter
import app.report.sink.EventSink
import com.evdetia.gameshell.config.report.ReportEvents
import com.evdetia.gameshell.utils.EventUtils
import com.evdetia.gameshell.workflow.WorkflowType

/**
 * Makes a WebView the activity's content, sets it up step by step, reporting each step, gives it
 * the bridge, then loads the page that the subclass names.
 */
abstract class ConfigurableWorkflow : Workflow, EventSink {
    private var workflowType: WorkflowType? = null
    /**
     * Stored by setParams; nothing in this class reads it.
     */
    protected var parameters: Map<String, Any> = emptyMap()
    private var webView: WebView? = null
    private var bridge: BridgeInstaller? = null

    fun setWorkflowType(type: WorkflowType) {
        workflowType = type
    }

    fun setParams(params: Map<String, Any>) {
        parameters = params
    }

    protected abstract fun pageUrl(): String

    override fun start(activity: Activity) {
        EventReporter.reportEvent(ReportEvents.WorkflowStart, hashMapOf("type" to workflowType?.name))
        // The WebView is built with the activity as its context, so start must run on the UI
        // thread. MainActivity calls it from onCreate.
        val webView = WebView(activity)
        this.webView = webView
        activity.setContentView(webView)

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // the extracted package is loaded from files
            allowFileAccess = true
        }
        EventReporter.reportEvent(ReportEvents.WorkflowInitWebViewSetting)

        // This plain client is replaced further down by the console-forwarding one, so only that
        // later client stays on the WebView.
        webView.webChromeClient = WebChromeClient()
        EventReporter.reportEvent(ReportEvents.WorkflowInitWebChromeClient)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                EventReporter.reportEvent(ReportEvents.ActivityPageLoadFinish, hashMapOf("url" to url))
            }
        }
        EventReporter.reportEvent(ReportEvents.WorkflowInitWebViewClient)

        // The bridge asks for itself to be added through the bus while it gets ready.
        EventBus.register(this)
        // The bus registration above comes before the bridge is built. Otherwise the add-interface
        // event the bridge posts while getting ready would reach no workflow.
        val bridge = BridgeInstaller()
        this.bridge = bridge
        // The configs go in before isReady. executeScript looks up "webView" there, and handlers
        // read "activity" when they are attached.
        bridge.setConfigs(BridgeConfig(mapOf("webView" to webView, "activity" to activity)))
        // The return value is ignored; the call is made for the readying it does.
        bridge.isReady()
        EventReporter.reportEvent(ReportEvents.WorkflowInitScriptInterface)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Each console message is posted on the bus. Returning true tells the WebView the
                // message was handled, so it is not logged a second time.
                EventUtils.sendEvent(
                    "ConsoleEvents.Message", mapOf(
                        "message" to consoleMessage.message(),
                        "level" to consoleMessage.messageLevel().name,
                        "source" to consoleMessage.sourceId(),
                        "line" to consoleMessage.lineNumber()
                    )
                )
                return true
            }
        }
        EventReporter.reportEvent(ReportEvents.WorkflowInitWebViewJavascriptMonitor)

        EventReporter.reportEvent(ReportEvents.WorkflowFinish)
        // If pageUrl throws, for example because no package was extracted, start throws after
        // setup. The WebView is then shown with nothing loaded.
        webView.loadUrl(pageUrl())
    }

    override fun onEvent(eventArgs: EventArgs) {
        val bridge = eventArgs["bridge"]
        // Only this workflow's own bridge goes into its WebView.
        if (eventArgs.eventName == "AndroidNativeBridgeEvents.AddJavascriptInterface" && bridge != null && bridge === this.bridge) {
            // The interface name comes from the event's "name" argument, and is an empty string
            // when that is missing.
            webView?.addJavascriptInterface(bridge, eventArgs.getString("name", ""))
        }
    }
}
