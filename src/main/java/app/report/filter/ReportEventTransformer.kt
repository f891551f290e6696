/*
 * Maps one ReportEvent to another; the nullable result allows returning none.
 */
package app.report.filter

import com.evdetia.gameshell.report.ReportEvent

interface ReportEventTransformer {

    fun transform(reportEvent: ReportEvent): ReportEvent?
}
