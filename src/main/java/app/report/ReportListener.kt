/*
 * Callback interface that takes a ReportEvent through its single onReport method.
 */
package app.report

import com.evdetia.gameshell.report.ReportEvent

interface ReportListener {
    fun onReport(event: ReportEvent)
}
