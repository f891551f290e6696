/*
 * Checks the log lines that the report center writes under the "EventReportCenter" tag, for
 * reports made natively and from JS. It also checks the ConsoleEvents SDK's logging of WebView
 * console messages. Each test runs on the application that Robolectric starts, and the bus is
 * reset afterwards.
 */
package com.evdetia.gameshell.report.center

import android.webkit.ConsoleMessage
import app.TestSupport
import app.bridge.report.ReportParams
import app.config.MainActivity
import app.report.EventReporter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventReportCenterTest {

    @After
    fun tearDown() = TestSupport.resetBus()

    private fun logs(tag: String = "EventReportCenter") = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * The failure message lists every captured line for the tag.
     */
    private fun assertLogged(line: String, tag: String = "EventReportCenter") =
        assertTrue(logs(tag).toString(), logs(tag).contains(line))

    @Test
    fun launchLeavesTranslatedAndPageEventUnderItsOwnName() {
        // The launch report is sent during startup with source Android and sdkInit=true.
        assertLogged("report: name=>[app_launch], source=>[Android], args=>[{sdkInit=true}]")
        EventReporter.reportNamed("page_open", hashMapOf("level" to 3))
        assertLogged("report: name=>[page_open], source=>[Android], args=>[{level=3}]")
    }

    @Test
    fun jsReportNamedLikeAConstantIsNotTranslated() {
        ReportParams().apply { name = "ApplicationLaunch" }.report()
        // The JS report keeps its given name and its empty args, and has source Js.
        assertLogged("report: name=>[ApplicationLaunch], source=>[Js], args=>[{}]")
    }

    @Test
    fun webViewConsoleMessageIsLoggedByConsoleSdk() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Hands a console message straight to the activity WebView's chrome client, as the page
        // would.
        shadowOf(TestSupport.webViewOf(activity)).webChromeClient!!
            .onConsoleMessage(ConsoleMessage("hello", "game.js", 7, ConsoleMessage.MessageLevel.WARNING))
        // The expected format is "[level] message (source:line)".
        assertLogged("console: [WARNING] hello (game.js:7)", "ConsoleEvents")
    }
}
