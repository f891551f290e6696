/*
 * Template variable that always resolves to the fixed string it was given.
 */
package app.privacy.page

import app.privacy.page.TemplateRenderer.TemplateVar

class TemplateTextProvider(private val templateVar: String) :
    TemplateVar {
    override fun resolve(page: TemplateRenderer): String {
        return templateVar
    }
}
