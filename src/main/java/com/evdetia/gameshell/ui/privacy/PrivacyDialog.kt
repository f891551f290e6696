/*
 * Puts a privacy page in a fragment dialog. show must come first: it stores the page that
 * onCreateDialog later reads, and sets whether back or an outside tap may dismiss the dialog.
 * onCreateDialog gives the page the activity, shows the page's content in a padded TextView and
 * adds the buttons that the style calls for.
 */
package com.evdetia.gameshell.ui.privacy

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.privacy.page.Page
import com.ttyy.gzyr.wz.R

/**
 * Shows a page's title and content, its links clickable. Agree or OK accepts the page
 * (onPageShown), Cancel refuses it (onPageHidden); either closes the dialog.
 */
class PrivacyDialog(private val style: PrivacyDialogStyle) : DialogFragment() {

    companion object {
        private const val TAG = "PrivacyDialog"
    }

    /**
     * Set by show before the fragment is shown; onCreateDialog needs it set.
     */
    private lateinit var page: Page

    fun show(page: Page, fragmentManager: FragmentManager) {
        this.page = page
        // consent must be answered with a button
        isCancelable = style != PrivacyDialogStyle.AgreeCancel
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // The page receives the activity before getContent and getTitle are called.
        page.activity = activity
        val content = TextView(activity)
        content.text = page.getContent()
        // Without LinkMovementMethod, links in the content would show but taps on them would do
        // nothing.
        content.movementMethod = LinkMovementMethod.getInstance()
        // 24dp in pixels: at a density of 2.0 this is 48 px. The bottom is left at 0.
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        content.setPadding(padding, padding, padding, 0)
        val builder = AlertDialog.Builder(activity)
            .setTitle(page.getTitle())
            .setView(content)
        when (style) {
            PrivacyDialogStyle.Confirm -> builder.setPositiveButton(R.string.privacy_ok) { _, _ -> page.onPageShown() }
            PrivacyDialogStyle.AgreeCancel -> builder
                .setPositiveButton(R.string.privacy_agree) { _, _ -> page.onPageShown() }
                .setNegativeButton(R.string.privacy_cancel) { _, _ -> page.onPageHidden() }
        }
        return builder.create()
    }
}
