package app.privacy.page

import androidx.fragment.app.FragmentActivity

/**
 * One page of text shown in a PrivacyDialog; the dialog gives it the activity before reading it.
 */
abstract class Page {
    /**
     * Null until the dialog sets it, so title and content should be read only after that.
     */
    var activity: FragmentActivity? = null

    abstract fun getTitle(): String

    abstract fun getContent(): CharSequence

    // The page was accepted (Agree or OK).
    open fun onPageShown() {}

    // The page was refused (Cancel).
    open fun onPageHidden() {}
}
