/*
 * Requests Android runtime permissions on a stored Activity and routes each result back to its
 * listener by request code. requestPermissions keeps only the permissions still denied. If none
 * remain, it calls onGranted at once; otherwise it stores the listener under a fresh code and asks
 * the system. The Activity's permission result must be passed to handlePermissionResult, which
 * removes that listener. setActivity must be called first, since activity is lateinit.
 */
package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionRequestUtils {

    private const val TAG = "PermissionRequestUtils"

    private lateinit var activity: Activity

    /**
     * Codes start at 1 and rise by one per request, keeping pending keys distinct.
     */
    private var nextRequestCode = 1

    private val pendingPermissionRequests = mutableMapOf<Int, PermissionResultListener>()

    private fun generateRequestCode(): Int {
        synchronized(this) {
            return nextRequestCode++
        }
    }

    fun requestPermissions(
        permissions: Array<out String>,
        listener: PermissionResultListener
    ) {
        try {
            val pending = ArrayList<String>()
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        permission
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    pending.add(permission)
                }
            }

            if (pending.isEmpty()) {
                listener.onGranted()
            } else {
                // The listener is stored before the system request is made, so a result that
                // arrives right away still finds it.
                synchronized(pendingPermissionRequests) {
                    val requestCode = generateRequestCode()
                    pendingPermissionRequests[requestCode] = listener
                    ActivityCompat.requestPermissions(activity, pending.toTypedArray(), requestCode)
                }
            }
        } catch (e: Exception) {
            // Any exception, including an unset activity, is only logged, and the listener is then
            // never called.
            Log.e(TAG, "onGrantPermissionOf: permissions=>[$permissions]", e)
        }
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The listener fires only when every result is granted; on any denial, or empty results (a
        // cancelled request), nothing is called; the entry leaves the map either way.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        val listener = synchronized(pendingPermissionRequests) { pendingPermissionRequests.remove(requestCode) }
        if (granted) {
            listener?.onGranted()
        }
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    interface PermissionResultListener {
        fun onGranted()
    }
}
