/*
 * The two video ad types; a watch request goes to the ad of its type.
 */
package com.evdetia.gameshell.bridge.context.advertise.video

enum class VideoAdvertiseType {
    Reward,
    Interstitial
}
