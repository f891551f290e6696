package app

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import app.event.EventBus
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the tests. Robolectric keeps static state between tests, and EventBus is a
 * process-wide object, so each test clears its sinks when it ends.
 */
object TestSupport {
    fun resetBus() {
        (EventBus::class.java.getDeclaredField("sinks").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    /**
     * Runs the tasks queued on the main looper, such as posted scripts and dialog transactions.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the workflow makes the WebView the activity's content
    fun webViewOf(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
}
