/*
 * Base for an SDK that is initialised in the ApplicationRun scene. Subclasses supply initialize.
 * "ConsoleEvents.Message" events, which ConfigurableWorkflow posts from the WebView console, are
 * written to the info log.
 */
package app.sdk

import android.util.Log
import app.event.EventArgs
import app.sdk.config.ConfigStore
import com.evdetia.gameshell.sdk.InitializeScene

/**
 * An SDK that initialises with the application and logs the page's console messages.
 */
abstract class ConsoleEventsBase(name: String) : SingleSceneSdk(name, InitializeScene.ApplicationRun) {

    companion object {
        private const val TAG = "ConsoleEvents"
    }

    abstract fun initialize(config: ConfigStore?): SdkResult?

    override fun createInitResult(configs: ConfigStore?): SdkResult? = initialize(configs)

    override fun onEvent(args: EventArgs) {
        if (args.eventName == "ConsoleEvents.Message") {
            // A missing field prints as null.
            Log.i(TAG, "console: [${args["level"]}] ${args["message"]} (${args["source"]}:${args["line"]})")
        } else {
            // Every other event goes to the parent's handling.
            super.onEvent(args)
        }
    }
}
