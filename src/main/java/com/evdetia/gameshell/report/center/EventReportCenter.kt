package com.evdetia.gameshell.report.center

import android.util.Log
import app.event.EventArgs
import app.report.events.ReportEventTranslators
import com.evdetia.gameshell.report.ReportEvent

/**
 * Where reports leave the app: each "Common.Report" event is translated, then logged.
 */
class EventReportCenter {

    companion object {
        private const val TAG = "EventReportCenter"
    }

    /**
     * The first translator that accepts the event transforms it, and a null from it drops the
     * event; with none accepting, the event leaves under its own name.
     */
    fun report(args: EventArgs) {
        // A missing or mistyped source counts as Android.
        val source = args["source"] as? ReportEvent.SourceFrom ?: ReportEvent.SourceFrom.Android
        @Suppress("UNCHECKED_CAST")
        val eventArgs = HashMap(args["args"] as? Map<String, Any?> ?: emptyMap())
        val event = ReportEvent(source, args.getString("name", ""), eventArgs)
        val translator = ReportEventTranslators.translators.firstOrNull { it.accepts(event) }
        val report = if (translator == null) event else translator.transform(event) ?: return
        // Tests match this exact text, so keep the format.
        Log.i(TAG, "report: name=>[${report.name}], source=>[${report.source}], args=>[${report.args}]")
    }
}
