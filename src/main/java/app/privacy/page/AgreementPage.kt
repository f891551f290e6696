/*
 * Page that shows the agreement HTML asset under its resource title.
 */
package app.privacy.page

import com.ttyy.gzyr.wz.R

class AgreementPage : HtmlSpanPage() {
    init {
        titleResId = R.string.oppo_user_protocol
        contentFile = "sg/privacy/agreement.html"
    }
}
