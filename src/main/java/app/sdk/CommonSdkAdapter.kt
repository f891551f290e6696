/*
 * Caches one initialization result per scene name and announces the first success on the event
 * bus. initialize turns the scene string into an InitializeScene, does the scene's built-in setup
 * (bus registration or fetching the activity), then asks the overridable createSceneResult for a
 * result. IsSdkInitialized events are answered from the same cache.
 */
package app.sdk

import android.app.Activity
import android.util.Log
import app.event.EventArgs
import app.event.EventBus
import app.report.sink.EventSink
import app.sdk.config.ActivityProvider
import app.sdk.config.ConfigStore
import com.evdetia.gameshell.sdk.InitializeScene

open class CommonSdkAdapter(private val sdkName: String) : SdkHandler, EventSink {
  companion object {
    const val TAG: String = "CommonSdk"
  }

  override fun getName(): String = sdkName

  private var mainActivity: Activity? = null

  private val initResults = HashMap<String, SdkResult>()

  override fun initialize(scene: String, configs: ConfigStore?): Boolean {
    // A cached result, failed or not, is returned without running again; a null from runInitialize
    // stores nothing and returns true, so that scene runs again on the next call.
    return findResult(scene)?.isSuccess ?: runInitialize(scene, configs)?.let { result ->
      storeResult(scene, result)
      result.isSuccess
    } ?: true
  }

  private fun findResult(scene: String): SdkResult? {
    return initResults[scene]
  }

  private fun runInitialize(scene: String,configs: ConfigStore?): SdkResult? {
    return try {
      // An unknown scene name makes valueOf throw, and the catch turns that into a failed result,
      // which is then cached.
      val initScene = InitializeScene.valueOf(scene)
      setupScene(initScene,configs)
      createSceneResult(initScene,configs)
    } catch (ex: Exception) {
      Log.e(TAG, "initialize: initialize Sdk [$sdkName] error!", ex)
      SdkResult.fail("do initialize exception =>${ex.message}")
    }
  }

  private fun setupScene(scene: InitializeScene,configs: ConfigStore?) {
    when (scene) {
      InitializeScene.ApplicationRun -> {
        // ApplicationRun is the only scene that registers this adapter on the bus.
        EventBus.register(this)
      }

      InitializeScene.ActivityRun -> {
        mainActivity = ActivityProvider(configs).getActivity()
      }

      else -> {}
    }

  }

  open fun createSceneResult(scene: InitializeScene,configs: ConfigStore?): SdkResult? {
    return null
  }

  override fun onEvent(args: EventArgs) {
    return when (args.eventName) {
      "CommonSdkEvents.IsSdkInitialized" -> {
        replyInitResult(args)
      }

      else -> {}
    }
  }

  private fun replyInitResult(args: EventArgs) {
    // Events naming another SDK, or no name at all, get no reply.
    if (sdkName != args.getStringOrNull("name")) {
      return
    }

    // Without a result for the requested scene, answer with any stored result
    val result = initResults[args.getString("scene", "")] ?: if (initResults.keys.isNotEmpty()) {
      // HashMap order is unspecified, so which stored result answers here is not fixed.
      initResults[initResults.keys.first()]
    } else {
      null
    }

    if (result != null) {
      args.replier.send(result)
    }
  }

  override fun isSceneAvailable(scene: String): Boolean {
    return checkSceneAvailable(scene)
  }

  open fun checkSceneAvailable(scene: String): Boolean {
    return true
  }


  fun runOnMainThread(runnable: Runnable) {
    try {
      // Until an ActivityRun initialize sets mainActivity, the runnable is dropped without
      // running.
      mainActivity?.runOnUiThread(runnable)
    } catch (ex: Exception) {
      Log.e(TAG, "runOnUiThread: error in sdk", ex)
    }

  }

  fun storeResult(scene: String, result: SdkResult) {
    val oldResult = initResults[scene]
    initResults[scene] = result
    // Posts only when a scene becomes successful, either on its first store or when a failure is
    // replaced; a success overwriting a success posts nothing.
    if ((oldResult == null || !oldResult.isSuccess) && result.isSuccess) {
      this.postEvent(
        EventArgs(
          "CommonSdkEvents.SdkInitialized",
          mapOf("sdkName" to sdkName, "scene" to scene)
        )
      )
    }
  }

  fun postEvent(event: EventArgs) {
    EventBus.post(event)
  }
}
