package app.bridge.report

import android.content.pm.PackageManager
import android.util.Log
import app.bridge.response.BaseResponseClient
import app.bridge.response.BridgeResult2
import app.bridge.trace.BridgeRequest2
import com.alibaba.fastjson.JSON

class ReportEventClient : BaseResponseClient() {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun invoke(request: BridgeRequest2): BridgeResult2 {
        // Only "report" is handled here; every other invoke name falls through to the base client.
        return when (request.invokeName) {
            "report" -> handleReport(request)
            else -> super.invoke(request)
        }
    }

    private fun handleReport(request: BridgeRequest2): BridgeResult2 {
        return try {
            // Any parse failure, including malformed JSON, lands in the catch below and returns an
            // error result instead of throwing across the bridge.
            val params = JSON.parseObject(request.parameters, ReportParams::class.java)
            Log.i("BaseResponseClient", "onReportEvent: params=>" + request.parameters + " event=>" + params)
            params.report()
            BridgeResult2.success(true)
        } catch (e: Exception) {
            BridgeResult2.error("report event error. msg=>" + e.message)
        }
    }
}
