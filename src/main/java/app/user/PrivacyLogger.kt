package app.user

/**
 * For example, "privacyDialog" and "show" give "privacyDialog.show".
 */
object PrivacyLogger {
    /**
     * The preference key for one privacy record, such as "privacyDialog.show".
     */
    fun makeKey(group: String, name: String): String = "$group.$name"
}
