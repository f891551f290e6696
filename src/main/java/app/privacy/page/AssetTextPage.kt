/*
 * Loads a page's title from a string resource and its body from an asset file, passes both through
 * transform, and turns the body into spannable text.
 */
package app.privacy.page

import android.text.SpannableStringBuilder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

open class AssetTextPage : TemplateRenderer() {
    var titleResId = 0
    var contentFile: String = ""

    private fun readAssetText(): String {
        try {
            // Without an attached activity no asset is read and the body is empty.
            val stream = activity?.assets?.open(contentFile) ?: return ""
            val reader = BufferedReader(InputStreamReader(stream))
            reader.use {
                // Lines are joined with no separator, so the file's line breaks are dropped:
                // "a\nb" becomes "ab".
                return reader.readLines().joinToString("")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getResourceString(resourceId: Int): String {
        return activity?.resources?.getString(resourceId) ?: ""
    }

    override fun getContent(): SpannableStringBuilder {
        return toSpannable(transform(readAssetText()))
    }

    override fun getTitle(): String {
        return transform(getResourceString(titleResId))
    }

    /**
     * Subclasses override this to turn the transformed text into styled spans; the default keeps
     * it plain.
     */
    protected open fun toSpannable(inputContent: String): SpannableStringBuilder {
        return SpannableStringBuilder(inputContent)
    }
}
