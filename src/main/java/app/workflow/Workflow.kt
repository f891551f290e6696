package app.workflow

import android.app.Activity

/**
 * Sets up the activity's game page.
 */
interface Workflow {
    fun start(activity: Activity)
}
