/*
 * Supplies an agent id that is generated once, stored under the User.AgentId key of
 * KeyValueStore.StatCounter, then held in memory. getCachedAgentId is the entry point and falls
 * back to getAgentId only while the cached value is empty.
 */
package app.user

import android.util.Log
import app.user.store.KeyValueStore
import java.util.UUID

object UserUtils {
    private const val TAG = "UserUtils"
    private const val AgentId = "User.AgentId"
    private fun generateAgentId(): String {
        // A random UUID string has 36 characters including four hyphens; removing them leaves 32
        // hex digits.
        return UUID.randomUUID().toString().replace("-", "")
    }

    private fun getAgentId(): String {
        try {
            val agentId = KeyValueStore.StatCounter.getString(AgentId)
            if (agentId.isNotEmpty()) {
                Log.i(TAG, "getAgentId: exist agentId=>[$agentId]")
                return agentId
            } else {
                val newAgentId = generateAgentId()
                KeyValueStore.StatCounter.putString(AgentId, newAgentId)
                // only accept the new id once it has been stored and reads back unchanged
                val readBack = KeyValueStore.StatCounter.getString(AgentId)
                if (newAgentId == readBack) {
                    Log.i(TAG, "getAgentId: new agentId=>[$newAgentId]")
                    return newAgentId
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "getAgentId: get agent id fail!", e)
        }
        Log.e(TAG, "getAgentId: no agent id!")
        // An empty result is not kept for good: the next getCachedAgentId call tries again.
        return ""
    }

    private var cachedAgentId = ""
    fun getCachedAgentId(): String {
        // The lock keeps two threads from each generating and storing a different id.
        synchronized(this) {
            if (cachedAgentId.isEmpty()) {
                cachedAgentId = getAgentId()
            }
            return cachedAgentId
        }
    }
}
