/*
 * Receiver interface handed EventArgs through its single onEvent method.
 */
package app.report.sink

import app.event.EventArgs

interface EventSink {

    fun onEvent(eventArgs: EventArgs)
}
