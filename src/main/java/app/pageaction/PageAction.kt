/*
 * Base for an action run against the page it is launched from.
 */
package app.pageaction

import app.privacy.page.Page

abstract class PageAction {

    abstract fun execute(pageFrom: Page)
}
