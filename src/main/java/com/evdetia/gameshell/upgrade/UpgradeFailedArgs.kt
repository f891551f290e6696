/*
 * Describes why an upgrade failed, pairing a reason code with an optional untyped extra payload,
 * and builds instances through companion factory helpers.
 */
package com.evdetia.gameshell.upgrade

class UpgradeFailedArgs(val reason: FailedReason, val extra: Any?) {

    enum class FailedReason {
        Unknown,
        RequestLatestVersion,
        DownloadFailed,
        UnzipFailed,
        CheckReportFail,
        UpdateFailed;
    }

    companion object {
        /**
         * Extra defaults to null here; Unknown, CheckReportFail and UpdateFailed have no shortcut
         * helper and must come through this method.
         */
        fun create(reason: FailedReason, extra: Any? = null) = UpgradeFailedArgs(reason, extra)
        fun forDownloadFailed(extra: Any?) = create(FailedReason.DownloadFailed, extra)
        fun forRequestLatestVersion(extra: Any?) = create(FailedReason.RequestLatestVersion, extra)
        fun forUnzipFailed(extra: Any?) = create(FailedReason.UnzipFailed, extra)
    }
}
