/*
 * A CommonSdkAdapter named "PrivacyDialogRequest", with no members of its own.
 */
package app.sdk.privacy.request

import app.sdk.CommonSdkAdapter

class PrivacyDialogRequest : CommonSdkAdapter("PrivacyDialogRequest")
