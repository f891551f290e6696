package com.evdetia.gameshell.report

/**
 * One report: where it came from, its name and its arguments.
 */
open class ReportEvent(
    val source: SourceFrom,
    val name: String,
    val args: MutableMap<String, Any?> = HashMap()
) {
    /**
     * EventReportCenter falls back to Android when a report's source is missing or of another
     * type.
     */
    enum class SourceFrom {
        Android,
        Js
    }
}
