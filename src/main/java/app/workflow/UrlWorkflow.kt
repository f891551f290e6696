package app.workflow

/**
 * Loads the page at the "url" parameter.
 */
class UrlWorkflow : ConfigurableWorkflow() {
    /**
     * Throws when "url" is absent or is not a String.
     */
    override fun pageUrl(): String = parameters["url"] as String
}
