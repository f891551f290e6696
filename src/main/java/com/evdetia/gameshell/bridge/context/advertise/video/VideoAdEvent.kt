/*
 * The events a video ad reports to its listener; TypedVideoAdvertise sends Error when watching is
 * unsupported.
 */
package com.evdetia.gameshell.bridge.context.advertise.video

enum class VideoAdEvent {
    Reward,
    Complete,
    Error
}
