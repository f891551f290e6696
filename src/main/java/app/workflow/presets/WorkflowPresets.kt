/*
 * Builds ready-made WorkflowRequest values. A Resource workflow has no parameters, while a Url
 * workflow stores the given string under the "url" key of its parameters. The three fixed presets
 * differ only in the host address they pass.
 */
package app.workflow.presets

import app.workflow.WorkflowRequest
import com.evdetia.gameshell.workflow.WorkflowType

object WorkflowPresets {
    fun resourceWorkflow(): WorkflowRequest {
        return WorkflowRequest(WorkflowType.Resource)
    }

    fun urlWorkflow(url: String): WorkflowRequest {
        val request = WorkflowRequest(WorkflowType.Url)
        request.parameters()["url"] = url
        return request
    }

    fun defaultWorkflow(): WorkflowRequest {
        return urlWorkflow("http://192.168.50.105:7456")
    }

    fun alternateWorkflow(): WorkflowRequest {
        return urlWorkflow("http://192.168.50.106:7456")
    }

    fun localWorkflow(): WorkflowRequest {
        return urlWorkflow("http://192.168.0.131:7456")
    }
}
