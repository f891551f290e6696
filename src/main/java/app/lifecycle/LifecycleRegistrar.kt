/*
 * Hooks one callback object into the application's activity lifecycle. Only creation and
 * resumption update the permission helper; the other callbacks do nothing. Each call to register
 * adds another callback, so calling it twice updates the helper twice per event.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.permission.PermissionRequestUtils

/**
 * Keeps PermissionRequestUtils pointed at the activity that was last created or resumed.
 */
object LifecycleRegistrar {

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                PermissionRequestUtils.setActivity(activity)
            }

            // Resume also updates the helper, so returning to an earlier activity points the
            // helper back at it.
            override fun onActivityResumed(activity: Activity) {
                PermissionRequestUtils.setActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
