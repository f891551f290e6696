/*
 * Keeps an in-memory list of tracked bridge requests and logs each one when a response string
 * mentioning its id arrives. trackRequest appends a request and logs it. onResponse removes every
 * tracked request whose id appears in the response text, then logs how many are still waiting.
 */
package app.bridge.trace

import android.util.Log

object RequestInspector {
    private const val TAG = "RequestInspect"

    private var inspectRequests: MutableList<BridgeRequest> = ArrayList()

    fun onResponse(context: String) {
        // remove through the iterator so that matching while iterating is safe
        val iterator = inspectRequests.iterator()
        while (iterator.hasNext()) {
            val pending = iterator.next()
            // Matching is a substring test on ('<id>' with a quote right before the id, so id 7
            // matches "('7'" but not "('17'". If the same request is tracked twice, one matching
            // response removes both entries.
            if (context.contains("('" + pending.requestId + "'")) {
                iterator.remove()
                Log.d(
                    TAG,
                    "inspect response : [" + pending.requestId + "], request=[" + pending + "], response=[" + context + "]"
                )
            }
        }
        if (inspectRequests.size > 0) {
            Log.d(TAG, "checkInspect: remain=>[" + inspectRequests.size + "]")
        }
    }

    fun trackRequest(request: BridgeRequest) {
        Log.d(TAG, "inspect: [" + request.requestId + "], request=[" + request + "]")
        inspectRequests.add(request)
    }
}
