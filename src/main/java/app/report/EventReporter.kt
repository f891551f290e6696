/*
 * Wraps one named report and its argument map, then posts it on the event bus as a Common.Report
 * event carrying source, name and args; the companion functions build, fill and send a reporter in
 * one call.
 */
package app.report

import com.evdetia.gameshell.config.report.ReportEvents
import com.evdetia.gameshell.report.ReportEvent

import app.event.EventArgs
import app.event.EventBus

class EventReporter(private var eventName: String) {

    /**
     * A later put with an existing key overwrites the earlier value.
     */
    private val eventArgs = HashMap<String, Any?>()

    fun putEventArg(key: String, value: Any) {
        eventArgs[key] = value
    }

    fun putEventArgs(args: HashMap<String, Any?>) {
        eventArgs.putAll(args)
    }

    /**
     * Source defaults to Android unless the caller passes another SourceFrom.
     */
    fun send(sourceFrom: ReportEvent.SourceFrom = ReportEvent.SourceFrom.Android) {
        EventBus.post(
            EventArgs(
                "Common.Report",
                mapOf(
                    "source" to sourceFrom,
                    "name" to eventName,
                    "args" to eventArgs,
                )
            )
        )
    }

    companion object {

        /**
         * Uses the enum constant's name as the event name.
         */
        fun reportEvent(eventName: ReportEvents, map: HashMap<String, Any?>? = null) {
            reportNamed(eventName.name, map)
        }

        /**
         * A null map sends the event with an empty argument map.
         */
        fun reportNamed(eventName: String, map: HashMap<String, Any?>? = null) {
            val reporter = EventReporter(eventName)
            map?.also {
                reporter.putEventArgs(it)
            }
            reporter.send()
        }
    }

}
