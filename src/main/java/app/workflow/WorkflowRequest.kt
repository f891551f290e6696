package app.workflow

import com.evdetia.gameshell.workflow.WorkflowType

/**
 * Which workflow to build, and the parameters it starts with (such as "url").
 */
class WorkflowRequest(private val type: WorkflowType) {
    private val params = HashMap<String, Any>()

    fun workflowType(): WorkflowType = type

    /**
     * Returns the live map rather than a copy, so callers fill the parameters through it.
     */
    fun parameters(): MutableMap<String, Any> = params
}
