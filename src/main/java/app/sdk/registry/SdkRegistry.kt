/*
 * The constructor registers four modules in a fixed order and then sets the default configs.
 * Subclass init blocks run after this one, so their registrations and config calls come later and
 * can override these defaults.
 */
package app.sdk.registry

import app.sdk.config.DefaultConfigs
import app.sdk.console.ConsoleEventsModule
import app.sdk.privacy.request.ConsoleEventsRequest
import app.sdk.privacy.request.PrivacyDialogRequest
import com.evdetia.gameshell.sdk.define.http.HttpClientSdk
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

/**
 * 通用型构建器
 */
open class SdkRegistry @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class) constructor() : SdkCenter() {
    init {
        register(ConsoleEventsRequest())
        //控制台事件
        register(ConsoleEventsModule())
        register(PrivacyDialogRequest())
        //HTTP 请求发送能力，业务通过事件调用发送网络请求
        register(HttpClientSdk())
        // The defaults are applied only after every module above has been registered.
        setDefaultConfigs(DefaultConfigs())
    }
}
