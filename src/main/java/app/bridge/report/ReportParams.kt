/*
 * report() copies args into a fresh HashMap, so the reporter never holds the parsed map itself.
 * The event is sent marked as coming from Js.
 */
package app.bridge.report

import app.report.EventReporter
import com.evdetia.gameshell.report.ReportEvent

/**
 * A report from the page: {"name": ..., "args": {...}}.
 */
class ReportParams {
    var name: String = ""
    var args: Map<String, Any?>? = null

    fun report() {
        val reporter = EventReporter(name)
        args?.let { reporter.putEventArgs(HashMap(it)) }
        reporter.send(ReportEvent.SourceFrom.Js)
    }
}
