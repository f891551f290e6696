/*
 * Sets up the main privacy page. Links to "#privacy" and "#agreement" in its HTML body run dialog
 * actions for the policy and agreement pages. It reports being shown and hidden to a listener as
 * acceptance true and false.
 */
package app.privacy.page

import app.pageaction.PrivacyDialogAction
import com.ttyy.gzyr.wz.R

class PrivacyMainPage : HtmlSpanPage() {
    interface Listener {
        fun onAcceptanceChanged(isAccepted: Boolean)
    }

    init {
        titleResId = R.string.oppo_user_protocol_and_privacy_policy
        contentFile = "sg/privacy/main.html"
        val policyLink = PrivacyDialogAction()
        val policyPage = PrivacyPolicyPage()
        policyPage.addTranslator(this)
        policyLink.page = policyPage
        addSpanObject("#privacy", policyLink)
        val agreementLink = PrivacyDialogAction()
        val agreementPage = AgreementPage()
        agreementPage.addTranslator(this)
        agreementLink.page = agreementPage
        addSpanObject("#agreement", agreementLink)
        // Registers the appName and mailTo template variables, each read from a string resource.
        putVar("appName", ResourceTextProvider(R.string.app_name))
        putVar(
            "mailTo",
            ResourceTextProvider(R.string.oppo_privacy_polices_mail_to)
        )
    }

    private var listener: Listener? = null

    override fun onPageShown() {
        super.onPageShown()
        // Showing counts as acceptance, so a listener set after the page is already shown misses
        // this call.
        listener?.onAcceptanceChanged(true)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        listener?.onAcceptanceChanged(false)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
