/*
 * Turns MREC ad events into the result of one advertise action. The event chosen as the success
 * event reports success, Error reports its args as the error, and any other event is ignored.
 */
package mrec.listener

import android.util.Log
import com.evdetia.gameshell.bridge.context.advertise.mrec.MRecAdEvent
import advertise.AdvertiseAction

class SimpleMRecListener(private val successEvent: MRecAdEvent, private val advertiseAction: AdvertiseAction) :
    MRecListener {
    override fun onEvent(event: MRecAdEvent, args: Any?) {
        try {
            if (event == successEvent) {
                advertiseAction.reportSuccess(true)
            } else if (event == MRecAdEvent.Error) {
                advertiseAction.reportError(args)
            }
        } catch (e: Exception) {
            Log.e(TAG, "onEvent: successEvent=>[$successEvent], event=>[$event], args=>[$args]")
        }
    }

    companion object {
        private const val TAG = "SimpleMRecListener"
    }
}
