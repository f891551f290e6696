package app.bridge.http

import android.util.Log
import app.bridge.http.request.HttpClientRequest
import app.bridge.trace.BridgeRequest
import com.alibaba.fastjson.JSON
import okhttp3.Response
import java.net.HttpURLConnection

object UrlInspector {

    private const val TAG = "UrlInspector"

    /**
     * 检测当前请求url是否包含urlPattern
     * @param httpClientRequest 原生请求.
     * @return 匹配时返回InspectedRequest, 否则为空.
     */
    fun matchRequest(urlPattern: String, httpClientRequest: HttpClientRequest): InspectedRequest? {
        // This is a plain substring match on the full URL, so a pattern like "/api" also matches
        // "/api2" or a query string containing it.
        return if (httpClientRequest.url.contains(urlPattern))
            InspectedRequest(httpClientRequest)
        else
            null
    }

    /**
     * 打印url包含urlPattern的请求日志.
     * @param httpClientRequest 原生HTTP请求.
     * @param response OKHTTP返回对象.
     * @param retContent 返回的响应内容
     */
    fun logRequestOf(
        urlPattern: String,
        httpClientRequest: HttpClientRequest,
        response: Response,
        retContent: String
    ) {
        try {
            // Logs only when the URL contains the pattern. A failure while building the message is
            // swallowed so the caller's response path is not disturbed.
            if (httpClientRequest.url.contains(urlPattern)) {
                val code = response.code
                Log.i(
                    TAG,
                    "logAliyunReportRequest: url=[${httpClientRequest.url}]," +
                            " params=>[${httpClientRequest.params}]," +
                            " code=[${code}], retContent=[${retContent}]"
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "inspectRequestOf: log aliyun report request error!", e)
        }
    }

    /**
     * 打印阿里云上报请求日志. <br/>
     * 1. 具体格式 -> doRequest: aliyun report event => <br/>
     * 1.1. url=> <br/>
     * 1.2. logs=> <br/>
     * 1.3. code=> <br/>
     * @param bridgeRequest 原生JS请求.
     * @param httpClientRequest 原生HTTP请求.
     * @param response OKHTTP返回对象.
     * @param retContent 返回的响应内容
     */
    fun logTrackRequest(
        bridgeRequest: BridgeRequest,
        httpClientRequest: HttpClientRequest,
        response: Response,
        retContent: String
    ) {
        try {
            // Expects the bridge parameters to hold "data" as a JSON string. A non-string value
            // makes the cast throw, and that is caught below.
            if (httpClientRequest.url.contains("/track")) {
                val params = JSON.parseObject(bridgeRequest.parameters)
                val data = params["data"] as String
                val logsData = JSON.parseObject(data)
                // "__logs__" is read as-is, and a missing key prints null.
                val logs = logsData["__logs__"]
                val resultCode = response.code
                Log.d(
                    TAG,
                    "doRequest: aliyun report event : url=>[${httpClientRequest.url}]," +
                            " logs=>[${logs}], code=>[${resultCode}]"
                )
                // Any status other than 200, including other 2xx codes, takes this branch.
                if (resultCode != HttpURLConnection.HTTP_OK) {
                    //发送数据失败
                    Log.i(TAG, "logAliyunReportRequest: WTF")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "logAliyunReportRequest: log aliyun report request error!", e)
        }
    }

    /**
     * 记录登陆数据请求.
     * @param bridgeRequest JS请求体.
     * @param httpClientRequest 解析的HTTP请求.
     * @param response 返回的响应内容
     * @param retContent 响应内容.
     */
    fun logLoginRequest(
        bridgeRequest: BridgeRequest,
        httpClientRequest: HttpClientRequest,
        response: Response,
        retContent: String
    ) {
        try {
            // Expects a string field "url" in the bridge parameters. A missing key fails the cast
            // and is only logged by the catch. The login's data and response stay out of the log.
            if (httpClientRequest.url.contains("/login")) {
                val params = JSON.parseObject(bridgeRequest.parameters)
                val url = params["url"] as String
                val code = response.code
                // The logged url comes from the bridge parameters, not from httpClientRequest, so
                // it can differ from the URL that was actually requested.
                Log.i(
                    TAG,
                    "logAliyunReportRequest: url=[${url}], code=[${code}]"
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "logAliyunReportRequest: log aliyun report request error!", e)
        }
    }
}
