/*
 * Callback that receives MREC ad events with an optional event-specific argument.
 */
package mrec.listener

import com.evdetia.gameshell.bridge.context.advertise.mrec.MRecAdEvent

fun interface MRecListener {
    fun onEvent(event: MRecAdEvent, args: Any?)
}
