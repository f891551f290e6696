package app.login

/**
 * Travels with "AccountEvents.Login"; the sign-in service answers through it.
 */
interface LoginListener {
    fun onLoginSuccess(code: String)

    /**
     * The error text may be null.
     */
    fun onLoginError(error: String?)
}
