// Stands in for the platform's sign-in service: it takes "AccountEvents.Login" off the bus, says it
// took it, and signs in at once with a fresh code for the channel.
package stubs

import app.event.EventArgs
import app.login.LoginListener
import app.report.sink.EventSink
import java.util.UUID

class SignInService : EventSink {
    override fun onEvent(eventArgs: EventArgs) {
        if (eventArgs.eventName != "AccountEvents.Login") return
        val listener = eventArgs["listener"] as? LoginListener ?: return
        eventArgs.replier.send(true)
        listener.onLoginSuccess("${eventArgs.getString("channel", "")}-${UUID.randomUUID()}")
    }
}
