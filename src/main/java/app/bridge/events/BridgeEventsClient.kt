/*
 * Lets the page subscribe to named bus events. The client registers itself on the EventBus as soon
 * as it is built and keeps the subscribed names in a set. Each bus event whose name is in that set
 * is passed to the page through the attached bridge.
 */
package app.bridge.events

import app.bridge.response.BaseResponseClient
import app.bridge.response.BridgeResult
import app.bridge.trace.BridgeRequest
import app.event.EventArgs
import app.event.EventBus
import app.report.sink.EventSink
import com.alibaba.fastjson.JSON
import java.util.concurrent.CopyOnWriteArraySet

/**
 * addListener {name} / removeListener {name}: bus events of a listened name go to the page
 * through the bridge's dispatchEvent.
 */
class BridgeEventsClient : BaseResponseClient(), EventSink {

    /**
     * Copy-on-write because invoke and onEvent can run on different threads. Adding a name twice
     * keeps one entry.
     */
    private val listenedNames = CopyOnWriteArraySet<String>()

    init {
        EventBus.register(this)
    }

    override fun invoke(request: BridgeRequest): BridgeResult {
        if (request.invokeName != "addListener" && request.invokeName != "removeListener") {
            return super.invoke(request)
        }
        // Parameters that do not parse, or that lack "name", fail here.
        val name = JSON.parseObject(request.parameters)?.getString("name")
        if (name.isNullOrEmpty()) {
            return BridgeResult.failure("invalid event name! params=>[${request.parameters}]")
        }
        if (request.invokeName == "addListener") listenedNames.add(name) else listenedNames.remove(name)
        return BridgeResult.success(true)
    }

    override fun onEvent(eventArgs: EventArgs) {
        if (eventArgs.eventName in listenedNames) {
            // Before attach sets bridge, matching events are dropped silently.
            bridge?.dispatchEvent("BridgeEvents", eventArgs.eventName, eventArgs.args)
        }
    }
}
