/*
 * Template variable that resolves to a string resource, or to defaultValue when the page has no
 * activity.
 */
package app.privacy.page

import app.privacy.page.TemplateRenderer.TemplateVar

class ResourceTextProvider(
    private val resourceId: Int,
    private val defaultValue: String = ""
) : TemplateVar {
    override fun resolve(page: TemplateRenderer): String {
        return page.activity?.getString(resourceId) ?: defaultValue
    }
}
