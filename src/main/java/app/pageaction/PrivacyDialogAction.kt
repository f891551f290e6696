/*
 * Shows a confirm-style PrivacyDialog for the assigned page on the launching page's activity, and
 * does nothing when that activity is null.
 */
package app.pageaction

import app.privacy.page.Page
import com.evdetia.gameshell.ui.privacy.PrivacyDialog
import com.evdetia.gameshell.ui.privacy.PrivacyDialogStyle

class PrivacyDialogAction : PageAction() {

    lateinit var page: Page

    override fun execute(pageFrom: Page) {
        val ctx = pageFrom.activity ?: return
        PrivacyDialog(
            PrivacyDialogStyle.Confirm
        ).show(page, ctx.supportFragmentManager)
    }


}
