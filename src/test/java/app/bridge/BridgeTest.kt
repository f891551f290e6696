/*
 * Drives the JavaScript bridge of a started MainActivity under Robolectric, calling the object
 * registered as "_ab_" as page script would. sendRequest returns its JSON answer directly.
 * postRequest returns only whether it accepted the request; the answer comes later as a
 * dispatchResponse script evaluated on the WebView, which the tests read from the shadow after
 * idling the main looper. Each test covers one target: routing, Android, HttpClient, Report,
 * LocalStorage, BridgeEvents, UserInput and Login.
 */
package app.bridge

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.EditText
import app.TestSupport
import app.config.MainActivity
import app.event.EventBus
import app.user.store.KeyValueStore
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.ui.privacy.PrivacyDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView
import stubs.SignInService
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    private lateinit var activity: MainActivity
    private lateinit var web: ShadowWebView
    private lateinit var bridge: BaseBridge

    @Before
    fun setUp() {
        // setup() runs create, start and resume, so the workflow has built the WebView and added
        // the bridge before the lookups below.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        web = shadowOf(TestSupport.webViewOf(activity))
        bridge = web.getJavascriptInterface("_ab_") as BaseBridge
    }

    /**
     * Without this, sinks registered by this test's activity, or by SignInService below, would
     * still receive events in the next test.
     */
    @After
    fun tearDown() = TestSupport.resetBus()

    /**
     * The request as page script sends it; parameters is itself a JSON string nested inside the
     * JSON, not an object.
     */
    private fun req(target: String, name: String, params: String, id: String) = JSON.toJSONString(
        mapOf("requestId" to id, "target" to target, "invokeName" to name, "parameters" to params)
    )

    /**
     * A synchronous call with a fixed id; the reply is parsed into a JSONObject with status and
     * either data or message.
     */
    private fun send(target: String, name: String, params: String = "{}"): JSONObject =
        JSON.parseObject(bridge.sendRequest(req(target, name, params, "0")))

    // postRequest, then the script the WebView evaluated
    private fun post(target: String, name: String, params: String = "{}", id: String = "1"): String {
        // The answer arrives only once the main looper runs; only the last evaluated script is
        // kept, so each post is checked before the next.
        assertTrue(bridge.postRequest(req(target, name, params, id)))
        TestSupport.idle()
        return web.lastEvaluatedJavascript ?: ""
    }

    /**
     * The exact script a response produces: id and text JSON-quoted, ok a bare boolean. For id
     * "7", ok true and text hi it is window['_abr_'].dispatchResponse("7", true, "hi");
     */
    private fun response(id: String, ok: Boolean, text: String) =
        "window['_abr_'].dispatchResponse(${JSON.toJSONString(id)}, $ok, ${JSON.toJSONString(text)});"

    @Test
    fun routesByTargetAndRejectsBadRequests() {
        val version = """{"status":"success","data":{"versionName":"1.9.3","versionCode":20}}"""
        // For a posted request the response text is the whole reply JSON, status and data, quoted
        // again as a string.
        assertEquals(response("7", true, version), post("Android", "getVersion", id = "7"))
        // An unknown target fails in both modes: sendRequest answers with a message, postRequest
        // refuses the request.
        assertEquals("target [Nope] NOT exist!", send("Nope", "getVersion")["message"])
        assertFalse(bridge.postRequest(req("Nope", "getVersion", "{}", "2")))
        // A known target with an unknown invoke name gives status failure, while unparseable input
        // gives error.
        assertEquals("failure", send("Android", "nope")["status"])
        assertEquals("error", JSON.parseObject(bridge.sendRequest("not json"))["status"])
        assertFalse(bridge.postRequest("not json"))
    }

    @Test
    fun androidContextAnswers() {
        assertEquals("${Build.BRAND} ${Build.MODEL}", send("Android", "getDeviceName")["data"])
        // isInstallNew turns false once LaunchCount is raised by one, so it is read afresh on each
        // call.
        assertEquals(true, send("Android", "isInstallNew")["data"])
        KeyValueStore.StatCounter.increment("LaunchCount", 1)
        assertEquals(false, send("Android", "isInstallNew")["data"])
        val agentId = send("Android", "getAgentId")["data"] as String
        // The agent id is 32 lowercase hex digits, and the same id comes back on the next call.
        assertTrue(agentId.matches(Regex("[0-9a-f]{32}")))
        assertEquals(agentId, send("Android", "getAgentId")["data"])
        // canLog reports false, yet log still answers true.
        assertEquals(false, send("Android", "canLog")["data"])
        assertEquals(true, send("Android", "log", """{"content":"hi"}""")["data"])

        assertEquals(true, send("Android", "setClipboard", """{"content":"copied"}""")["data"])
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copied", clipboard.primaryClip!!.getItemAt(0).text)
        // An empty content is refused with failure rather than clearing the clipboard.
        assertEquals("failure", send("Android", "setClipboard", """{"content":""}""")["status"])

        // showPrivacy answers true at once; the PrivacyDialog fragment exists only after the main
        // looper runs.
        assertEquals(true, send("Android", "showPrivacy")["data"])
        TestSupport.idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PrivacyDialog })
    }

    /**
     * HTTP answers come from OkHttp's threads, so this polls: idle the looper, look in the last
     * script for an opening parenthesis plus the quoted id, as in ("g", sleep 20 ms, and give up
     * after 10 s.
     */
    private fun awaitResponse(id: String): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            TestSupport.idle()
            val script = web.lastEvaluatedJavascript ?: ""
            if (script.contains("(\"$id\"")) return script
            Thread.sleep(20)
        }
        throw AssertionError("no response to $id")
    }

    @Test
    fun httpGetAndPostReachThePage() {
        val server = MockWebServer()
        // Port 0 lets the system pick a free port; server.url builds URLs on it.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        try {
            // Responses are served in queue order: the GET gets got, the POST gets posted.
            server.enqueue(MockResponse().setBody("got"))
            server.enqueue(MockResponse().setBody("posted"))
            post("HttpClient", "GET", JSON.toJSONString(mapOf("url" to server.url("/g").toString())), "g")
            assertEquals(response("g", true, "got"), awaitResponse("g"))
            assertEquals("GET", server.takeRequest().method)

            val data = """{"a":1}"""
            // data goes as a string field, and the server must receive exactly those characters as
            // the POST body.
            post("HttpClient", "POST", JSON.toJSONString(mapOf("url" to server.url("/p").toString(), "data" to data)), "p")
            assertEquals(response("p", true, "posted"), awaitResponse("p"))
            val taken = server.takeRequest()
            assertEquals("POST" to data, taken.method to taken.body.readUtf8())
        } finally {
            server.shutdown()
        }
        // After shutdown, a request to port 1 on loopback fails to connect, so the answer has ok
        // false and the error text.
        post("HttpClient", "GET", """{"url":"http://127.0.0.1:1/"}""", "r")
        assertTrue(awaitResponse("r").startsWith("window['_abr_'].dispatchResponse(\"r\", false, "))
    }

    @Test
    fun reportReachesReportCentreAsJs() {
        // The Report target posts the event with source Js; the logged line shows the name and
        // args reached EventReportCenter unchanged.
        assertEquals(true, send("Report", "report", """{"name":"JsLevelUp","args":{"level":3}}""")["data"])
        val line = "report: name=>[JsLevelUp], source=>[Js], args=>[{level=3}]"
        assertTrue(ShadowLog.getLogsForTag("EventReportCenter").any { it.msg == line })
    }

    @Test
    fun localStorageSetGetRemove() {
        // A missing key reads back as an empty string, and removeItem returns the key to that
        // state.
        assertEquals("", send("LocalStorage", "getItem", """{"key":"missing"}""")["data"])
        send("LocalStorage", "setItem", """{"key":"k","value":"v"}""")
        assertEquals("v", send("LocalStorage", "getItem", """{"key":"k"}""")["data"])
        send("LocalStorage", "removeItem", """{"key":"k"}""")
        assertEquals("", send("LocalStorage", "getItem", """{"key":"k"}""")["data"])
    }

    @Test
    fun bridgeEventsFollowListeners() {
        // addListener makes bus events of that name reach the page as onEvent scripts, their args
        // turned into a JSON string.
        send("BridgeEvents", "addListener", """{"name":"Game.Ping"}""")
        EventBus.post("Game.Ping", mapOf("n" to 1))
        TestSupport.idle()
        val event = """window['_abr_'].onEvent("BridgeEvents", "Game.Ping", "{\"n\":1}");"""
        assertEquals(event, web.lastEvaluatedJavascript)
        send("BridgeEvents", "removeListener", """{"name":"Game.Ping"}""")
        EventBus.post("Game.Ping", mapOf("n" to 2))
        TestSupport.idle()
        // After removeListener the second post evaluates nothing, so the last script is still the
        // n=1 event.
        assertEquals(event, web.lastEvaluatedJavascript)
    }

    /**
     * Runs one prompt through its dialog: checks the title, replaces the abc in the EditText with
     * typed, clicks a button and returns the answer script.
     */
    private fun prompt(id: String, button: Int): String {
        post("UserInput", "prompt", """{"title":"Name","text":"abc"}""", id)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Name", shadowOf(dialog).title)
        (shadowOf(dialog).view as EditText).setText("typed")
        dialog.getButton(button).performClick()
        TestSupport.idle()
        return web.lastEvaluatedJavascript ?: ""
    }

    @Test
    fun userInputPromptOkAndCancel() {
        // OK answers with the edited text, not the initial abc; Cancel answers false with user
        // canceled.
        assertEquals(response("ok", true, "typed"), prompt("ok", AlertDialog.BUTTON_POSITIVE))
        assertEquals(response("no", false, "user canceled"), prompt("no", AlertDialog.BUTTON_NEGATIVE))
    }

    @Test
    fun loginBindNeedsHandlerAndChannel() {
        // With no sign-in sink on the bus, bind fails with no login handler; an empty channel is
        // rejected before that with its own message.
        assertEquals(response("a", false, "no login handler"), post("Login", "bind", """{"channel":"wx"}""", "a"))
        val noChannel = post("Login", "bind", """{"channel":""}""", "b")
        assertTrue(noChannel, noChannel.startsWith("window['_abr_'].dispatchResponse(\"b\", false, \"invalid channel!"))
        val malformed = post("Login", "bind", "not json", "d")
        assertTrue(malformed, malformed.startsWith("window['_abr_'].dispatchResponse(\"d\", false, "))
        // Once SignInService listens, bind succeeds and the text begins with the channel and a
        // dash.
        EventBus.register(SignInService())
        val signedIn = post("Login", "bind", """{"channel":"wx"}""", "c")
        assertTrue(signedIn, signedIn.startsWith("window['_abr_'].dispatchResponse(\"c\", true, \"wx-"))
    }
}
