/*
 * Routes MREC advertise actions named show, hide and reload to the subclass's abstract methods,
 * pairing each call with a SimpleMRecListener that reports the action's result. Any other action
 * name falls through to the base class handler.
 */
package mrec.listener

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.bridge.context.advertise.mrec.MRecAdEvent
import advertise.Advertise
import advertise.AdvertiseAction

abstract class MRecAdvertise : Advertise() {
    /**
     * Initial loading reuses reload with no parameters and a listener that ignores every event, so
     * no action result is reported.
     */
    override fun loadAdvertise() = reload(null) { _, _ -> }
    abstract fun hide(parameters: JSONObject?, listener: MRecListener)
    abstract fun reload(parameters: JSONObject?, listener: MRecListener)
    abstract fun show(parameters: JSONObject?, listener: MRecListener)

    override fun handlePostAction(advertiseAction: AdvertiseAction): Boolean {
        try {
            when (advertiseAction.action) {
                "show" -> {
                    show(advertiseAction.parameters, SimpleMRecListener(MRecAdEvent.Display, advertiseAction))
                    return true
                }

                "hide" -> {
                    hide(advertiseAction.parameters, SimpleMRecListener(MRecAdEvent.Close, advertiseAction))
                    return true
                }

                "reload" -> {
                    reload(advertiseAction.parameters, SimpleMRecListener(MRecAdEvent.Loaded, advertiseAction))
                    return true
                }
            }

            return super.handlePostAction(advertiseAction)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "onHandlePostAction: action=>[$advertiseAction]", e)
        }

        // An exception from any branch, including the base handler, is logged and the action is
        // still treated as handled by returning true.
        return true
    }

    companion object {
        private const val TAG = "MRecAdvertise"
    }
}
