package app.ui

/**
 * 方便切换到 UI 线程执行
 */
interface UiThreadRunner {
    /**
     * Implementations run the given work on the UI thread.
     */
    fun runOnUiThread(uiThreadWork: UiThreadWork)
}
