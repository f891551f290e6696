/*
 * Callback that receives video ad events with an optional map of event details.
 */
package video.listener

import com.evdetia.gameshell.bridge.context.advertise.video.VideoAdEvent

fun interface VideoListener {
    fun onEvent(eventType: VideoAdEvent, args: HashMap<String, Any?>?)
}
