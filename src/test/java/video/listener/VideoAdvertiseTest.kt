/*
 * Tests how VideoAdvertise routes a watch by the "type" parameter to the TypedVideoAdvertise child
 * registered for that type. It also tests how children added before or after the parent's
 * initialize are initialised. Each event reaching the listener becomes one string in events, for
 * order-sensitive assertions.
 */
package video.listener

import advertise.config.AdvertiseConfig
import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdEvent
import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdvertiseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubVideoAdvertise

@RunWith(RobolectricTestRunner::class)
class VideoAdvertiseTest {

    private val events = ArrayList<String>()
    /**
     * An event without a "message" arg reduces to its bare name after trim, so Reward, which
     * carries only scene, records as "Reward".
     */
    private val listener = VideoListener { e, args -> events.add("$e ${args?.get("message") ?: ""}".trim()) }

    /**
     * A null type leaves the "type" key out entirely.
     */
    private fun watch(video: VideoAdvertise, type: String?) =
        video.watchVideo("level", JSONObject().apply { if (type != null) put("type", type) }, listener)

    @Test
    fun watchGoesToTheTypeRegistered() {
        val video = VideoAdvertise()
        assertTrue(video.appendTypedVideoAdvertise(VideoAdvertiseType.Reward, StubVideoAdvertise()))
        // The parent's load reaches the stub; otherwise the stub would answer "no video loaded"
        // instead of Reward and Complete.
        video.loadAdvertise()
        watch(video, "Reward")
        // A missing type and an unregistered type are each answered with one Error event.
        watch(video, null)
        watch(video, "Interstitial")
        assertEquals(
            listOf("Reward", "Complete", "Error no video type param!", "Error target type video advertise NOT Exist!"),
            events
        )
    }

    @Test
    fun childrenInitializedOnceParentIs() {
        val video = VideoAdvertise()
        val early = StubVideoAdvertise()
        video.appendTypedVideoAdvertise(VideoAdvertiseType.Reward, early)
        // Initialising the parent also initialises the child added earlier.
        assertTrue(video.initialize(AdvertiseConfig()))
        assertTrue(early.isInitialized)
        // after initialize a child must initialize at once, or is turned away
        val failing = object : TypedVideoAdvertise() {
            override fun initialize(config: AdvertiseConfig) = false
            override fun loadAdvertise() {}
        }
        // The append reports false because the child's initialize fails, and the child is not
        // registered.
        assertFalse(video.appendTypedVideoAdvertise(VideoAdvertiseType.Interstitial, failing))
        watch(video, "Interstitial")
        assertEquals(listOf("Error target type video advertise NOT Exist!"), events)
    }
}
