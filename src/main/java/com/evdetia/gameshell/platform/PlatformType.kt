package com.evdetia.gameshell.platform

/**
 * Platforms the shell can run on; the manifest's "platform" meta-data names one of them.
 */
enum class PlatformType {
    Unknown
}
