/*
 * Tests SdkCenter both through the real app startup and on its own. One test boots an application
 * that joins the event bus before its own startup, so it sees the SdkInitialized events sent while
 * the SDKs start. Another drives a bare SdkCenter with two handlers. A third corrupts the
 * "platform" manifest metadata before startup. The static EventBus and the companion list are
 * shared across tests, so tearDown resets both after every test.
 */
package app.sdk.registry

import app.TestSupport
import app.config.ShellApplication
import app.event.EventArgs
import app.event.EventBus
import app.report.sink.EventSink
import app.sdk.SdkHandler
import app.sdk.SdkResult
import app.sdk.SingleSceneSdk
import app.sdk.config.ConfigStore
import com.evdetia.gameshell.sdk.InitializeScene
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SdkCenterTest {

    // records SdkInitialized from before the SDKs start
    class RecordingApplication : ShellApplication() {
        override fun onCreate() {
            EventBus.register(object : EventSink {
                override fun onEvent(eventArgs: EventArgs) {
                    // Only the args map of each matching event is kept, so entries look like
                    // sdkName plus scene.
                    if (eventArgs.eventName == "CommonSdkEvents.SdkInitialized") initialized += eventArgs.args
                }
            })
            // The sink must be registered before this call, or events sent during SDK startup
            // would be missed.
            super.onCreate()
        }
    }

    class BadPlatformApplication : ShellApplication() {
        override fun onCreate() {
            // Edits the package's metaData in Robolectric's package manager before super.onCreate
            // reads it, so startup sees the platform "Nope".
            shadowOf(packageManager).getInternalMutablePackageInfo(packageName)
                .applicationInfo!!.metaData.putString("platform", "Nope")
            super.onCreate()
        }
    }

    companion object {
        /**
         * Lives in the companion because Robolectric, not the test, creates the application that
         * writes here; being static, it must be cleared after each test.
         */
        val initialized = mutableListOf<Map<String, Any?>>()
    }

    @After
    fun tearDown() {
        TestSupport.resetBus()
        initialized.clear()
    }

    /**
     * Reads EventBus's static "sinks" field by reflection; its order is the order in which sinks
     * joined the bus, which the assertions below rely on.
     */
    private fun sinks() = EventBus::class.java.getDeclaredField("sinks")
        .apply { isAccessible = true }.get(null) as List<*>

    @Test
    @Config(application = RecordingApplication::class)
    fun startInitialisesSdksInOrderAndAnswersQueries() {
        // each SDK joins the bus as it initialises for ApplicationRun
        val sdks = sinks().filterIsInstance<SdkHandler>()
        assertEquals(listOf("ConsoleEventsRequest", "ConsoleEvents", "PrivacyDialogRequest", "HttpClient", "Privacy"),
            sdks.map { it.getName() })
        // Only ConsoleEvents reported an ApplicationRun initialisation, and only once.
        val once = listOf(mapOf("sdkName" to "ConsoleEvents", "scene" to "ApplicationRun"))
        assertEquals(once, initialized)
        (sdks[1] as SingleSceneSdk).setInitResult(true)
        assertEquals(once, initialized)

        // The stored success is returned through the posted event's replier.
        val query = EventBus.post("CommonSdkEvents.IsSdkInitialized", mapOf("name" to "ConsoleEvents"))
        assertEquals(SdkResult.success(), query.replier.reply)
        // an SDK without a stored result does not answer
        assertFalse(EventBus.post("CommonSdkEvents.IsSdkInitialized", mapOf("name" to "HttpClient")).hasHandler())
    }

    @Test
    fun initializeRunsEverySdkEvenAfterAFailure() {
        val ran = mutableListOf<String>()
        val center = SdkCenter()
        // Two handlers: "false" fails its initialisation and "true" succeeds.
        for (ok in listOf(false, true)) center.register(object : SdkHandler {
            override fun getName() = "$ok"
            override fun initialize(scene: String, configs: ConfigStore?) = ok.also { ran += "$ok $scene" }
            override fun isSceneAvailable(scene: String) = true
        })
        // The overall result is false because one handler failed, yet both still ran in
        // registration order.
        assertFalse(center.initialize(InitializeScene.ActivityRun))
        assertEquals(listOf("false ActivityRun", "true ActivityRun"), ran)
    }

    @Test
    @Config(application = BadPlatformApplication::class)
    fun unknownPlatformLeavesCentreUninitialisedAndStillReportsLaunch() {
        val app = ShellApplication.Instance
        // With an unknown platform, sdkCenter is never assigned, so reading it throws.
        assertThrows(UninitializedPropertyAccessException::class.java) { app.sdkCenter }
        val logs = ShadowLog.getLogsForTag("EventReportCenter").map { it.msg }
        // The launch report is still logged, with sdkInit=false.
        assertTrue(logs.toString(), logs.any { it.contains("name=>[app_launch]") && it.contains("{sdkInit=false}") })
    }
}
