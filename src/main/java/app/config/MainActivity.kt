/*
 * On launch, puts this activity into the SDK center's config store and initialises the center for
 * the ActivityRun scene. It then builds a workflow from the application's preset settings and
 * starts it on this activity. Each step is reported as an event. A missing workflow, or one that
 * throws, ends onCreate with no content set by the workflow.
 */
package app.config

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequestUtils
import app.report.EventReporter
import com.evdetia.gameshell.config.report.ReportEvents
import com.evdetia.gameshell.sdk.InitializeScene

/**
 * The launcher activity: initialises the SDKs that need it, then starts the app's workflow.
 */
class MainActivity : FragmentActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventReporter.reportEvent(ReportEvents.ActivityExecuteMain)
        // Unchecked cast: if the application is not a ShellApplication, this throws
        // ClassCastException.
        val app = application as ShellApplication
        initializeSdkCenter(app)

        val workflow = app.createWorkflowFromPresets(app.createSettingsFromPresets())
        if (workflow == null) {
            EventReporter.reportEvent(ReportEvents.ActivityNoWorkflow)
            return
        }
        try {
            workflow.start(this)
        } catch (e: Exception) {
            Log.e(TAG, "onCreate: start workflow error!", e)
            EventReporter.reportEvent(ReportEvents.ActivityWorkflowException, hashMapOf("error" to e.message))
        }
    }

    /**
     * The center is missing when the application could not initialise it.
     */
    private fun initializeSdkCenter(app: ShellApplication) {
        // Any exception from the store or from initialize is logged and counted as false, so the
        // launch goes on.
        val success = try {
            // The activity goes in before initialize, since SDKs read it back as
            // "Common.Activity". A null store skips the put.
            app.sdkCenter.configStore()?.setParam("Common.Activity", this)
            app.sdkCenter.initialize(InitializeScene.ActivityRun)
        } catch (e: Exception) {
            Log.e(TAG, "initializeSdkCenter: initialize sdk center error!", e)
            false
        }
        EventReporter.reportEvent(ReportEvents.ActivityInitSdkCenter, hashMapOf("success" to success))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the shared permission helper, which holds the pending request.
        PermissionRequestUtils.handlePermissionResult(requestCode, permissions, grantResults)
    }
}
