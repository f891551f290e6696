package app.ui

/**
 * A piece of work handed to [UiThreadRunner] to run on the UI thread.
 */
fun interface UiThreadWork {
    /**
     * A fun interface, so a Kotlin lambda converts to it.
     */
    fun run()
}
