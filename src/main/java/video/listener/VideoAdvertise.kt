/*
 * Dispatches video ad requests to typed video advertisers registered by type name. Registered
 * advertisers are initialized together when this one initializes, or on registration if
 * initialization has already happened. loadAdvertise fans out to all of them. watchVideo picks the
 * advertiser from the video type in the request parameters, and sends an Error event to the
 * listener when that type is missing or unregistered.
 */
package video.listener

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdEvent
import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdvertiseType
import advertise.config.AdvertiseConfig
import advertise.params.VideoParams

open class VideoAdvertise : TypedVideoAdvertise() {
    /**
     * Keyed by VideoAdvertiseType name; LinkedHashMap keeps initialization and loading in
     * registration order.
     */
    private val typedVideos: MutableMap<String, TypedVideoAdvertise> = LinkedHashMap()

    private fun initializeAllTypedVideos(config: AdvertiseConfig) {
        for ((typeName, video) in typedVideos) {
            try {
                // A failure or exception in one typed video is only logged; the rest still
                // initialize, and the failed one stays registered.
                if (!video.initializeVideo(context, config)) {
                    Log.w("BaseAdvertise", "initializeAllTypedVideos: initialize video ad fail!, typeName=>[$typeName]")
                }
            } catch (e: Exception) {
                Log.e("BaseAdvertise", "initializeAllTypedVideos: initialize video ad error! typeName=>[$typeName]", e)
            }
        }
    }

    override fun watchVideo(scene: String, parameters: JSONObject?, listener: VideoListener) {
        val videoParams = VideoParams(parameters)
        if (!videoParams.hasVideoType()) {
            Log.e("BaseAdvertise", "onWatchVideo: no video type param! param=>[$parameters]")
            val params = HashMap<String, Any?>()
            params["message"] = "no video type param!"
            params["params"] = parameters
            listener.onEvent(VideoAdEvent.Error, params)
            return
        }

        val videoType = videoParams.videoType()
        // The type string from the parameters must match the enum name used as a key in
        // appendTypedVideoAdvertise exactly, including case.
        val video = typedVideos[videoType]
        if (video == null) {
            Log.e("BaseAdvertise", "watchVideo: no target video advertise! type=>[$videoType], scene=>[$scene], params=>[$parameters]")
            val params = HashMap<String, Any?>()
            params["message"] = "target type video advertise NOT Exist!"
            params["type"] = videoType
            params["params"] = parameters
            listener.onEvent(VideoAdEvent.Error, params)
            return
        }

        video.watchVideo(scene, parameters, listener)
    }

    fun appendTypedVideoAdvertise(typeName: VideoAdvertiseType, newVideoAd: TypedVideoAdvertise): Boolean {
        try {
            // Before initialization the ad is only stored, and initialize sets it up later.
            // Afterwards it must initialize now with the stored config, and on failure it is not
            // registered.
            if (isInitialized && !newVideoAd.initializeVideo(context, config)) {
                Log.w("BaseAdvertise", "appendTypedVideoAdvertise: initialize video ad fail!")
                return false
            }

            // Registering the same type again replaces the earlier advertiser.
            typedVideos[typeName.name] = newVideoAd
            return true
        } catch (e: Exception) {
            Log.e("BaseAdvertise", "appendTypedVideoAdvertise:, initialized=>[$isInitialized] typeName=>[$typeName]", e)
            return false
        }
    }

    override fun loadAdvertise() {
        for ((typeName, video) in typedVideos) {
            try {
                video.loadAdvertise()
            } catch (e: Exception) {
                Log.e("BaseAdvertise", "loadAdvertise: type=>[$typeName]", e)
            }
        }
    }

    override fun initialize(config: AdvertiseConfig): Boolean {
        // Typed videos are initialized only when the base initialization succeeds.
        if (super.initialize(config)) {
            initializeAllTypedVideos(config)
            return true
        }

        return false
    }
}
