/*
 * Drives a StubMRecAdvertise through handlePostAction with bridge requests, as JS would send them.
 * Each answer is read back as the JavaScript that the WebView evaluated last. The local post
 * helper gives every request the next id and runs queued work before reading. The expected
 * dispatchResponse therefore carries that request's id.
 */
package mrec.listener

import advertise.AdvertiseAction
import app.TestSupport
import app.bridge.BaseBridge
import app.bridge.response.BaseResponseClient
import app.bridge.trace.BridgeRequest
import app.config.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubMRecAdvertise

@RunWith(RobolectricTestRunner::class)
class MRecAdvertiseTest {

    @After
    fun tearDown() = TestSupport.resetBus()

    @Test
    fun actionsAnsweredByTheirEvents() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = shadowOf(TestSupport.webViewOf(activity))
        val bridge = webView.getJavascriptInterface("_ab_") as BaseBridge
        // The response client is attached to the activity's "_ab_" bridge, so answers reach that
        // WebView.
        val client = BaseResponseClient().apply { attach(bridge, bridge.getConfigs()) }
        val ad = StubMRecAdvertise()
        var id = 0
        fun post(name: String, params: String = "{}"): String? {
            val req = BridgeRequest().apply { requestId = "${++id}"; invokeName = name; parameters = params }
            // In this test, handlePostAction reports true for every action except "destroy".
            assertEquals(name != "destroy", ad.handlePostAction(AdvertiseAction(req, client)))
            TestSupport.idle()
            return webView.lastEvaluatedJavascript
        }
        // text is the JS-side argument; its default is the JSON string "true".
        fun expect(name: String, ok: Boolean, text: String = "\"true\"") =
            assertEquals(post(name), "window['_abr_'].dispatchResponse(\"$id\", $ok, $text);")

        // The stub's error map is serialised to JSON and then quoted as a JS string, hence the
        // double escaping.
        expect("show", false, "\"{\\\"message\\\":\\\"no ad loaded\\\"}\"")
        expect("hide", false, "\"{\\\"message\\\":\\\"no ad shown\\\"}\"")
        val before = webView.lastEvaluatedJavascript
        // a plain load answers nothing, yet leaves the ad loaded
        ad.loadAdvertise()
        TestSupport.idle()
        // Loading outside a request evaluates no new script.
        assertEquals(before, webView.lastEvaluatedJavascript)
        expect("show", true)
        expect("hide", true)
        expect("reload", true)
        // This holds the reload answer that the next two posts are compared against.
        val answered = webView.lastEvaluatedJavascript
        // an unknown action goes to Advertise; malformed parameters count as handled: neither is answered
        assertEquals(answered, post("destroy"))
        assertEquals(answered, post("show", "{"))
    }
}
