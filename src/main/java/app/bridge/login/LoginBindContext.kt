/*
 * Starts a platform login for "bind" bridge requests by posting an event. startLogin checks the
 * JSON parameters and requires a non-empty channel. It then posts "AccountEvents.Login" with the
 * channel, the whole parsed parameter object and a LoginListener. The handler that receives the
 * event runs the login and later calls the listener, which reports the code or the error to the
 * same bridge request. Problems found before the post are reported at once through reportError.
 */
package app.bridge.login

import android.util.Log
import app.bridge.response.BaseResponseClient
import app.bridge.trace.BridgeRequest
import app.login.LoginListener
import com.alibaba.fastjson.JSON
import com.evdetia.gameshell.utils.EventUtils

/**
 * 登陆相关请求处理.
 * -> bind -> 发起平台登陆请求.
 */
class LoginBindContext : BaseResponseClient() {

    /**
     * 发起登陆操作. <br/>
     * 通过登陆事件交给登陆处理者, 登陆结果回传给JS. <br>
     * @param request Bridge请求体.
     * @return 当前请求是否已交给登陆处理者.
     */
    private fun startLogin(request: BridgeRequest): Boolean {
        // Every failure path returns reportError's value. Only a post that reached a handler
        // returns true.
        return try {
            val requestObject = JSON.parseObject(request.parameters)
            if (requestObject == null) {
                Log.e(TAG, "handleBindingRequest: invalid request parameters!")
                return reportError(request, "invalid request parameters!")
            }
            val channel = requestObject.getString("channel")
            if (channel.isNullOrEmpty()) {
                Log.e(TAG, "handleBindingRequest: invalid channel! params=>[${request.parameters}]")
                return reportError(request, "invalid channel! params=>[${request.parameters}]")
            }
            val data = mapOf<String, Any>(
                "channel" to channel,
                "parameters" to requestObject,
                "listener" to object : LoginListener {
                    // Only the code string is forwarded to the web side.
                    override fun onLoginSuccess(code: String) {
                        Log.d(TAG, "onLoginSuccess: wx open login code received")
                        reportSuccess(request, code)
                    }

                    override fun onLoginError(error: String?) {
                        Log.d(TAG, "onLoginError: wx open error. error=>[${error}]")
                        reportError(request, error)
                    }
                }
            )
            val handled =
                EventUtils.eventBus.post("AccountEvents.Login", data)
            // Without a subscriber the listener would never be called, so the error is reported
            // now.
            if (!handled.hasHandler()) {
                return reportError(request, "no login handler")
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "handleBindingRequest: request=>[${request}]", e)
            reportError(request, e.message)
        }
    }

    override fun handle(request: BridgeRequest): Boolean {
        return when (request.invokeName) {
            "bind" -> {
                // The result of startLogin is ignored and "bind" always counts as handled, because
                // any failure has already been reported to the web side through reportError.
                startLogin(request)
                true
            }
            else -> super.handle(request)
        }
    }
}
