package app.bridge.input

import android.app.AlertDialog
import android.widget.EditText
import app.bridge.response.BaseResponseClient
import app.bridge.trace.BridgeRequest
import com.alibaba.fastjson.JSON

/**
 * prompt {title, text}: asks the user for a line of text; OK answers the request with the text,
 * Cancel with an error.
 */
class UserInputClient : BaseResponseClient() {

    override fun handle(request: BridgeRequest): Boolean {
        if (request.invokeName != "prompt") {
            return super.handle(request)
        }
        // No dialog can show without an activity, so the request fails at once.
        val activity = activity ?: return reportError(request, "invalid activity")
        // Null parameters leave both the title and the text empty.
        val params = JSON.parseObject(request.parameters)
        // JS calls arrive off the UI thread.
        activity.runOnUiThread {
            val input = EditText(activity)
            input.setText(params?.getString("text") ?: "")
            AlertDialog.Builder(activity)
                .setTitle(params?.getString("title") ?: "")
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> reportSuccess(request, input.text.toString()) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> reportError(request, "user canceled") }
                .show()
        }
        // True only means the request was taken. The answer comes later from the dialog's buttons.
        return true
    }
}
