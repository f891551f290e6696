/*
 * The workflow kinds a WorkflowRequest can name: Url or Resource.
 */
package com.evdetia.gameshell.workflow

enum class WorkflowType {
    Url,
    Resource
}
