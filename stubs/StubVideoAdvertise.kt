// Stands in for the ad network's SDK: one video ad, loaded ahead and used up by each watch.
package stubs

import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdEvent
import video.listener.TypedVideoAdvertise
import video.listener.VideoListener

class StubVideoAdvertise : TypedVideoAdvertise() {
    var loaded = false
        private set

    override fun loadAdvertise() {
        loaded = true
    }

    override fun watchVideo(scene: String, parameters: JSONObject?, listener: VideoListener) {
        if (!loaded) return listener.onEvent(VideoAdEvent.Error, hashMapOf("message" to "no video loaded"))
        loaded = false
        listener.onEvent(VideoAdEvent.Reward, hashMapOf("scene" to scene))
        listener.onEvent(VideoAdEvent.Complete, null)
    }
}
