/*
 * Report event whose base name is the ReportEvents constant's name, plus a custom name.
 */
package app.report.filter

import com.evdetia.gameshell.config.report.ReportEvents

class NamedReportEvent(event: ReportEvents, customName: String) :
    BaseReportEvent(event.name, customName)
