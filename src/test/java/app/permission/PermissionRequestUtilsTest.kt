/*
 * Tests PermissionRequestUtils against a started MainActivity. A permission already granted calls
 * the listener at once. For the rest, the activity makes a system request for only the permissions
 * still missing. It then checks that a request made while one is open does not grant, that a
 * denial calls nothing, and that a grant delivered through the activity's result calls onGranted.
 */
package app.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import app.TestSupport
import app.config.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PermissionRequestUtilsTest {

    @After
    fun tearDown() = TestSupport.resetBus()

    @Test
    fun grantedAtOnceOrThroughTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Granted on the application, so the check passes without the activity asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        var granted = 0
        val listener = object : PermissionRequestUtils.PermissionResultListener {
            override fun onGranted() { granted++ }
        }
        PermissionRequestUtils.requestPermissions(arrayOf(CAMERA), listener)
        assertEquals(1, granted)

        // only the permission still denied is asked for
        fun ask(): Int {
            PermissionRequestUtils.requestPermissions(arrayOf(CAMERA, RECORD_AUDIO), listener)
            // The shadow keeps the last permission request the activity made, with its request
            // code.
            val asked = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(RECORD_AUDIO), asked.requestedPermissions)
            return asked.requestCode
        }
        val open = ask()
        // a request made while one is open is answered at once with empty results: a cancellation
        ask()
        assertEquals(1, granted)
        // Denied for the open request's code, so onGranted is not called.
        activity.onRequestPermissionsResult(open, arrayOf(RECORD_AUDIO), intArrayOf(PERMISSION_DENIED))
        assertEquals(1, granted)
        // the system's dialog for the open request has closed
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        // This request's code comes from a fresh ask; granting it gives the second onGranted.
        activity.onRequestPermissionsResult(ask(), arrayOf(RECORD_AUDIO), intArrayOf(PERMISSION_GRANTED))
        assertEquals(2, granted)
    }
}
