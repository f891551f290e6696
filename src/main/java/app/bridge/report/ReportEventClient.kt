/*
 * Handles bridge calls named "report" by parsing the request's parameters into ReportParams,
 * logging them, and calling report() on the result, then answering with success(true). Any other
 * invoke name goes to the base client.
 */
package app.bridge.report

import android.content.pm.PackageManager
import android.util.Log
import app.bridge.response.BaseResponseClient
import app.bridge.response.BridgeResult
import app.bridge.trace.BridgeRequest
import com.alibaba.fastjson.JSON

class ReportEventClient : BaseResponseClient() {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun invoke(request: BridgeRequest): BridgeResult {
        return when (request.invokeName) {
            "report" -> handleReport(request)
            else -> super.invoke(request)
        }
    }

    private fun handleReport(request: BridgeRequest): BridgeResult {
        // Parse and report failures are caught here. The caller then gets an error result carrying
        // the exception message instead of an exception.
        return try {
            val params = JSON.parseObject(request.parameters, ReportParams::class.java)
            Log.i("BaseResponseClient", "onReportEvent: params=>" + request.parameters + " event=>" + params)
            params.report()
            BridgeResult.success(true)
        } catch (e: Exception) {
            BridgeResult.error("report event error. msg=>" + e.message)
        }
    }
}
