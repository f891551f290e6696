/*
 * Transformer that also answers, through accepts, whether a given ReportEvent passes.
 */
package app.report.filter

import com.evdetia.gameshell.report.ReportEvent

interface ReportEventFilter : ReportEventTransformer {

    fun accepts(reportEvent: ReportEvent): Boolean
}
