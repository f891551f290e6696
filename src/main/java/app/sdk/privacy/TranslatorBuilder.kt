package app.sdk.privacy

import app.report.filter.NamedReportEvent
import app.report.filter.ReportEventFilter
import com.evdetia.gameshell.config.report.ReportEvents
import com.evdetia.gameshell.report.ReportEvent

/**
 * Builds one filter per event: it accepts a report of the given source ("an" for Android, else
 * Js) named after the event, and renames it to the short name.
 */
class TranslatorBuilder(source: String) {

    /**
     * Any source other than "an" means Js.
     */
    private val sourceFrom = if (source == "an") ReportEvent.SourceFrom.Android else ReportEvent.SourceFrom.Js

    fun build(map: Map<ReportEvents, String>): List<ReportEventFilter> = map.map { (event, customName) ->
        object : ReportEventFilter {
            override fun accepts(reportEvent: ReportEvent): Boolean =
                reportEvent.source == sourceFrom && reportEvent.name == event.name

            override fun transform(reportEvent: ReportEvent): ReportEvent? =
                NamedReportEvent(event, customName).apply { args.putAll(reportEvent.args) }
        }
    }
}
