package app.sdk

/**
 * The outcome of an SDK's initialisation for one scene.
 */
data class SdkResult(val isSuccess: Boolean, val message: String = "") {
    companion object {
        fun success() = SdkResult(true)

        /**
         * The message says why it failed. A success leaves it empty.
         */
        fun fail(message: String) = SdkResult(false, message)

        fun create(isSuccess: Boolean, message: String = "") = SdkResult(isSuccess, message)
    }
}
