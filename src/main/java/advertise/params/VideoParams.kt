package advertise.params

import com.alibaba.fastjson.JSONObject

/**
 * Reads a video ad request's parameters; "type" names a VideoAdvertiseType.
 */
class VideoParams(private val parameters: JSONObject?) {

    /**
     * An empty "type" counts as absent, the same as a missing one.
     */
    fun hasVideoType(): Boolean = !parameters?.getString("type").isNullOrEmpty()

    fun videoType(): String = parameters?.getString("type") ?: ""
}
