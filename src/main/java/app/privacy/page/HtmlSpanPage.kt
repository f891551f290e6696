package app.privacy.page

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import app.pageaction.PageAction

open class HtmlSpanPage : AssetTextPage() {
    private val spanObjects = mutableMapOf<String, PageAction>()

    /**
     * Only URLSpans whose url matches a registered key are replaced by a PageLinkSpan, with the
     * same start, end and flags. Unmatched links keep their default URL behaviour.
     */
    override fun toSpannable(inputContent: String): SpannableStringBuilder {
        val spanned = Html.fromHtml(inputContent)
        val mutableSpanned = SpannableStringBuilder(spanned)
        mutableSpanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { span ->
            spanObjects[span.url]?.let { spanObject ->
                mutableSpanned.setSpan(
                    PageLinkSpan(
                        spanObject,
                        mutableSpanned,
                        span,
                        this,
                        spanned
                    ),
                    mutableSpanned.getSpanStart(span),
                    mutableSpanned.getSpanEnd(span),
                    mutableSpanned.getSpanFlags(span)
                )
                // a tap runs only the first ClickableSpan at its place, which was this URLSpan
                mutableSpanned.removeSpan(span)
            }
        }
        return mutableSpanned
    }

    /**
     * Registering the same url again replaces the earlier action.
     */
    fun addSpanObject(url: String, spanObject: PageAction) {
        spanObjects[url] = spanObject
    }

    class PageLinkSpan(
        private val spanObject: PageAction,
        private val builder: SpannableStringBuilder,
        private val span: URLSpan,
        private val page: HtmlSpanPage,
        private val spanned: Spanned
    ) : ClickableSpan() {
        /**
         * A click runs the registered action on the owning page rather than opening the url.
         */
        override fun onClick(view: View) {
            spanObject.execute(page)
        }
    }
}
