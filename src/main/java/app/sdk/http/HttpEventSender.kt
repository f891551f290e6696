package app.sdk.http

import app.bridge.http.request.HttpRequest
import com.evdetia.gameshell.sdk.define.http.HttpClientSdk
import com.evdetia.gameshell.sdk.define.http.HttpRequestMethods
import com.evdetia.gameshell.utils.EventUtils

/**
 * SDK 层发送 HTTP 请求的帮助类，通过事件总线转发至 [HttpClientSdk] 执行网络请求。
 */
object HttpEventSender {

    /**
     * 构建事件数据并分发 HttpClientEvents.SendRequest 事件。
     *
     * @param request 请求数据
     * @param method 请求方法
     * @param listener 结果回调监听器
     * @return 事件是否被处理
     */
    fun sendRequest(
        request: HttpRequest,
        method: HttpRequestMethods,
        listener: HttpClientSdk.Callback
    ): Boolean {
        // The map keys "request", "method" and "listener" are the names the handler reads.
        // Renaming one breaks the request.
        val eventArgs =
            EventUtils.buildEvent("HttpClientEvents.SendRequest", mapOf("request" to request, "method" to method, "listener" to listener))
        // The listener gets the response asynchronously. This value only says whether some handler
        // took the event.
        return EventUtils.eventBus.post(eventArgs).hasHandler()
    }
}
