/*
 * A CommonSdkAdapter named "ConsoleEventsRequest", with no members of its own.
 */
package app.sdk.privacy.request

import app.sdk.CommonSdkAdapter

class ConsoleEventsRequest : CommonSdkAdapter("ConsoleEventsRequest")
