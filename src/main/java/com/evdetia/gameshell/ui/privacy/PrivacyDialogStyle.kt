package com.evdetia.gameshell.ui.privacy

/**
 * AgreeCancel also makes the dialog non-cancelable (see PrivacyDialog.show).
 */
enum class PrivacyDialogStyle {
    // a single OK button
    Confirm,
    // Agree and Cancel buttons
    AgreeCancel
}
