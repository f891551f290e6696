package app.report.filter

import com.evdetia.gameshell.report.ReportEvent

/**
 * An app event reported under customName.
 */
open class BaseReportEvent(val eventName: String, customName: String) :
    ReportEvent(SourceFrom.Android, customName)
