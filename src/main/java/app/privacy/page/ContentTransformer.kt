/*
 * Contract for rewriting a piece of page text into another string.
 */
package app.privacy.page

interface ContentTransformer {
    fun transform(inputContent: String): String
}
