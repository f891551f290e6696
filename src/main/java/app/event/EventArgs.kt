package app.event

/**
 * One event on the bus: its name, its arguments, and the reply a handler may send back.
 */
class EventArgs(val eventName: String, val args: Map<String, Any?> = emptyMap()) {

    /**
     * One replier per event, so every sink sees the same one.
     */
    val replier = Replier()

    operator fun get(key: String): Any? = args[key]

    // A missing or non-boolean value reads as false.
    fun getBoolean(key: String): Boolean = args[key] as? Boolean ?: false

    fun getString(key: String, defaultVal: String): String = args[key] as? String ?: defaultVal

    fun getStringOrNull(key: String): String? = args[key] as? String

    /**
     * True once some handler replied to this event.
     */
    fun hasHandler(): Boolean = replier.replied

    class Replier {
        var replied = false
            private set
        var reply: Any? = null
            private set

        /**
         * A later send replaces an earlier reply, and replied stays true.
         */
        fun send(reply: Any?) {
            this.reply = reply
            replied = true
        }
    }
}
