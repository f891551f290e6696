package app.bridge.contexts

import com.evdetia.gameshell.bridge.context.JavascriptContexts

import app.bridge.context.AndroidContext
import app.bridge.events.BridgeEventsClient
import app.bridge.http.HttpClientContext
import app.bridge.input.UserInputClient
import app.bridge.login.LoginBindContext
import app.bridge.report.ReportEventClient
import app.bridge.response.ResponseDispatcher
import app.bridge.storage.LocalStorageClient

/**
 * 分发给 Js 地址对应的相关处理。包括网络、存储、事件等
 */
open class JsContextRegistry : ResponseDispatcher() {
    /**
     * Each Js context name maps to one handler, registered once when the registry is built.
     * Network, storage, Android, bridge events, reporting, user input and login each get their own
     * client, all created eagerly here.
     */
    init {
        register(JavascriptContexts.HttpClient, HttpClientContext())
        register(JavascriptContexts.LocalStorage, LocalStorageClient())
        register(JavascriptContexts.Android, AndroidContext())
        register(JavascriptContexts.BridgeEvents, BridgeEventsClient())
        register(JavascriptContexts.Report, ReportEventClient())
        register(JavascriptContexts.UserInput, UserInputClient())
        register(JavascriptContexts.Login, LoginBindContext())
    }
}
