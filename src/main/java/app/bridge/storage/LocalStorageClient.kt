/*
 * Serves the page's storage requests from the LocalStorage preferences file. Every answer is given
 * synchronously through invoke as a BridgeResult.
 */
package app.bridge.storage

import app.bridge.response.BaseResponseClient
import app.bridge.response.BridgeResult
import app.bridge.trace.BridgeRequest
import app.user.store.KeyValueStore
import com.alibaba.fastjson.JSON

/**
 * The page's key-value storage: setItem {key, value}, getItem {key}, removeItem {key}. A missing
 * key reads as an empty string.
 */
class LocalStorageClient : BaseResponseClient() {

    private val store = KeyValueStore.LocalStorage

    override fun invoke(request: BridgeRequest): BridgeResult {
        if (request.invokeName !in setOf("setItem", "getItem", "removeItem")) {
            return super.invoke(request)
        }
        val params = JSON.parseObject(request.parameters)
        val key = params?.getString("key")
        // Parameters that do not parse, or an empty key, fail before the store is touched.
        if (params == null || key.isNullOrEmpty()) {
            return BridgeResult.failure("invalid key! params=>[${request.parameters}]")
        }
        // getItem returns the stored text at once. setItem stores a missing value as an empty
        // string. removeItem writes an empty string, which a later getItem cannot tell apart from
        // an absent key.
        when (request.invokeName) {
            "getItem" -> return BridgeResult.success(store.getString(key))
            "setItem" -> store.putString(key, params.getString("value") ?: "")
            else -> store.putString(key, "")
        }
        return BridgeResult.success(true)
    }
}
