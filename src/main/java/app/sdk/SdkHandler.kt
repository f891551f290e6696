/*
 * Contract for an SDK: its name, per-scene initialization and scene availability.
 */
package app.sdk

import app.sdk.config.ConfigStore

interface SdkHandler {
  fun getName(): String

  fun initialize(scene: String, configs: ConfigStore?): Boolean

  fun isSceneAvailable(scene: String): Boolean
}
