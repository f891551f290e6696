/*
 * Narrows the adapter to an SDK that initializes in a single scene, fixed at construction.
 */
package app.sdk

import app.sdk.config.ConfigStore
import com.evdetia.gameshell.sdk.InitializeScene

abstract class SingleSceneSdk(sdkName: String, private val initScene: InitializeScene) : CommonSdkAdapter(sdkName) {
  abstract fun createInitResult(configs: ConfigStore?): SdkResult?

  open fun isSceneReady(): Boolean = true

  final override fun createSceneResult(scene: InitializeScene, configs: ConfigStore?): SdkResult? {
    return if(scene == this.initScene){
      // A null here still counts as success; other scenes get null from the base, so they are
      // never cached.
      createInitResult(configs) ?: SdkResult.success()
    }else{
      super.createSceneResult(scene,configs)
    }
  }

  final override fun checkSceneAvailable(scene: String): Boolean {
    return if(!super.checkSceneAvailable(scene)){
      false
    }else{
      // Unlike initialize, this lets valueOf throw for an unknown scene name.
      if(InitializeScene.valueOf(scene) == this.initScene){
        isSceneReady()
      }else{
        true
      }
    }
  }

  fun setInitResult(isSuccess: Boolean, message:String = ""){
    // Uses the enum name, which is the key initialize stores under.
    this.storeResult(scene = initScene.name, result = SdkResult.create(isSuccess,message))
  }
}
