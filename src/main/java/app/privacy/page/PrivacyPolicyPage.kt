/*
 * Page that shows the privacy policy HTML asset under its resource title.
 */
package app.privacy.page

import com.ttyy.gzyr.wz.R

class PrivacyPolicyPage : HtmlSpanPage() {
    init {
        titleResId = R.string.oppo_privacy_polices
        contentFile = "sg/privacy/privacy.html"
    }
}
