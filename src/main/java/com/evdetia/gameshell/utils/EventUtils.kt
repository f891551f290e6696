/*
 * Shortcuts over the shared EventBus: build an event from a name and a map, or post one and return
 * what post returns.
 */
package com.evdetia.gameshell.utils

import app.event.EventArgs
import app.event.EventBus

object EventUtils {
    val eventBus = EventBus

    fun buildEvent(eventName: String, map: Map<String, Any?>) = EventArgs(eventName, map)

    fun sendEvent(eventName: String, map: Map<String, Any?> = emptyMap()): EventArgs =
        eventBus.post(buildEvent(eventName, map))
}
