package video.listener

import android.content.Context
import advertise.Advertise
import advertise.config.AdvertiseConfig
import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdEvent

/**
 * A video ad of one type; VideoAdvertise passes each watch request to the one of its type.
 */
abstract class TypedVideoAdvertise : Advertise() {

    /**
     * Types that can play a video override this. The default reports Error and plays nothing.
     */
    open fun watchVideo(scene: String, parameters: JSONObject?, listener: VideoListener) {
        listener.onEvent(VideoAdEvent.Error, hashMapOf("message" to "watch video not supported!"))
    }

    fun initializeVideo(context: Context?, config: AdvertiseConfig): Boolean {
        // Set first, so the context is in place when initialize runs. Null is passed through as
        // given.
        this.context = context
        return initialize(config)
    }
}
