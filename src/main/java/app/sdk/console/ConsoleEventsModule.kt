/*
 * Registers under the name "ConsoleEvents" and passes every received event unchanged to the base
 * class handler. Initialization ignores the config, which may be null, and always reports success.
 */
package app.sdk.console

import app.event.EventArgs
import app.sdk.ConsoleEventsBase
import app.sdk.SdkResult
import app.sdk.config.ConfigStore

/**
 * 控制台事件监听 SDK。
 */
class ConsoleEventsModule : ConsoleEventsBase("ConsoleEvents") {

    companion object ConsoleEventsCompanion {
        /** 日志标签 */
        private const val TAG = "ConsoleEventsSdk"
    }
    /**
     * 收到事件时调用，交由父类处理。
     *
     * @param args 收到的事件参数
     */
    override fun onEvent(args: EventArgs) {
        super.onEvent(args)
    }

    /**
     * 不做初始化工作，直接返回结果。
     */
    override fun initialize(config: ConfigStore?): SdkResult? {
        return SdkResult.create(true)
    }
}
