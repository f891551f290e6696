/*
 * Names the events an MRec ad can report: load, display, close, error.
 */
package com.evdetia.gameshell.bridge.context.advertise.mrec

enum class MRecAdEvent {
    Loaded,
    Display,
    Close,
    Error
}
