// Stands in for the ad network's SDK: its MRec (banner) ad, answering each call with the events
// the network sends.
package stubs

import com.alibaba.fastjson.JSONObject
import com.evdetia.gameshell.bridge.context.advertise.mrec.MRecAdEvent
import mrec.listener.MRecAdvertise
import mrec.listener.MRecListener

class StubMRecAdvertise : MRecAdvertise() {
    var loaded = false
        private set
    var shown = false
        private set

    override fun reload(parameters: JSONObject?, listener: MRecListener) {
        loaded = true
        listener.onEvent(MRecAdEvent.Loaded, null)
    }

    override fun show(parameters: JSONObject?, listener: MRecListener) {
        if (!loaded) return listener.onEvent(MRecAdEvent.Error, mapOf("message" to "no ad loaded"))
        shown = true
        listener.onEvent(MRecAdEvent.Display, null)
    }

    override fun hide(parameters: JSONObject?, listener: MRecListener) {
        if (!shown) return listener.onEvent(MRecAdEvent.Error, mapOf("message" to "no ad shown"))
        shown = false
        listener.onEvent(MRecAdEvent.Close, null)
    }
}
