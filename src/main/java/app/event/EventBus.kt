package app.event

import android.util.Log
import app.report.sink.EventSink
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one event bus: every posted event goes to every registered sink, in registration
 * order, on the posting thread.
 */
object EventBus {
    private const val TAG = "EventBus"

    /**
     * Copy-on-write, so a sink registered while a post is running does not get that post.
     */
    private val sinks = CopyOnWriteArrayList<EventSink>()

    fun register(sink: EventSink) {
        // A sink registered twice gets each event twice.
        sinks.add(sink)
    }

    /**
     * Returns the posted args once every sink has run; a sink that throws is logged and the rest
     * still run.
     */
    fun post(eventArgs: EventArgs): EventArgs {
        for (sink in sinks) {
            try {
                sink.onEvent(eventArgs)
            } catch (e: Exception) {
                Log.e(TAG, "post: handle event error! event=>[${eventArgs.eventName}]", e)
            }
        }
        // Returned so the poster can read the replier.
        return eventArgs
    }

    fun post(eventName: String, map: Map<String, Any?>): EventArgs = post(EventArgs(eventName, map))
}
