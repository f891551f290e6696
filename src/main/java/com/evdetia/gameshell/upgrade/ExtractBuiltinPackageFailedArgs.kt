package com.evdetia.gameshell.upgrade

/**
 * Carries why extracting the builtin package failed; extra is an untyped payload and may be null.
 */
class ExtractBuiltinPackageFailedArgs(val reason: FailedReason, val extra: Any?) {

    /**
     * Tests map a malformed bundle.json to BadConfig, and a listed file that was never extracted
     * to UnzipFailed.
     */
    enum class FailedReason {
        BadConfig,
        UnzipFailed,
        CheckReportFail,
        UpdateFailed,
        Exception;
    }

    companion object {
        fun create(reason: FailedReason, extra: Any? = null) = ExtractBuiltinPackageFailedArgs(reason, extra)
    }
}
