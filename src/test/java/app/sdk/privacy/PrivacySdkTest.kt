/*
 * Tests the privacy consent flow shown by PrivacySdk. The first test starts MainActivity, whose
 * startup shows the consent dialog, agrees, and checks that the stored consent keeps a later
 * PrivacySdk from showing another dialog. The second uses a plain Application and FragmentActivity
 * and sets up the package itself. It then taps the privacy policy link in the dialog text, which
 * opens the policy page as a dialog rather than an activity. Finally it cancels and checks that
 * consent is false and an exit-app event was posted.
 */
package app.sdk.privacy

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.TestSupport
import app.builtin.AppInitializer
import app.config.MainActivity
import app.event.EventArgs
import app.event.EventBus
import app.report.sink.EventSink
import app.sdk.config.DefaultConfigs
import app.user.PrivacyLogger
import app.user.store.KeyValueStore
import com.ttyy.gzyr.wz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacySdkTest {
    /**
     * The key consent is stored under; StatCounter reads it as a boolean.
     */
    private val consent = PrivacyLogger.makeKey("privacyDialog", "show")

    @After
    fun tearDown() = TestSupport.resetBus()

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Runs PrivacySdk as the activity's startup would, passing the activity under Common.Activity;
     * the dialog appears after the main looper runs.
     */
    private fun showFor(activity: FragmentActivity) {
        PrivacySdk().initialize(DefaultConfigs().apply { setParam("Common.Activity", activity) })
        TestSupport.idle()
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        TestSupport.idle()
    }

    @Test
    fun firstStartAsksAndAgreeIsKept() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.idle()
        val dialog = latest()
        assertEquals(activity.getString(R.string.oppo_user_protocol_and_privacy_policy), shadowOf(dialog).title)
        val text = (shadowOf(dialog).view as TextView).text.toString()
        // The content is filled in: it carries the welcome text and the contact address, with no
        // format placeholder left.
        assertTrue(text, "欢迎使用天天游戏" in text && "privacy@example.com" in text && "%" !in text)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        // Agree stores true under the consent key.
        assertTrue(KeyValueStore.StatCounter.getBoolean(consent, false))
        // the next start (a new process): the stored consent keeps a new PrivacySdk from asking
        val shown = ShadowDialog.getShownDialogs().size
        showFor(activity)
        // No new dialog was shown.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    @Config(application = Application::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a tap finds the link
    fun privacyLinkOpensPolicyAndCancelExits() {
        // @Config replaces ShellApplication, so the bus is emptied and AppInitializer is set up
        // here by hand.
        TestSupport.resetBus()
        AppInitializer.setup(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String>()
        EventBus.register(object : EventSink {
            override fun onEvent(eventArgs: EventArgs) { events += eventArgs.eventName }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        showFor(activity)
        val main = latest()
        // a tap on the #privacy link, through the TextView's LinkMovementMethod
        val tv = shadowOf(main).view as TextView
        // Finds the link by its text, then turns its character offset into a point just inside the
        // first glyph: 2 px right of its start and 2 px above its baseline, plus the padding.
        val at = tv.text.indexOf("隐私政策")
        val line = tv.layout.getLineForOffset(at)
        val x = tv.layout.getPrimaryHorizontal(at) + tv.totalPaddingLeft + 2
        val y = tv.layout.getLineBaseline(line) + tv.totalPaddingTop - 2f
        // LinkMovementMethod clicks a link on ACTION_UP over the same span that ACTION_DOWN
        // touched.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            tv.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        TestSupport.idle()
        // The link starts no activity; the policy opens as a new dialog with the policies title.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.oppo_privacy_polices), shadowOf(latest()).title)

        // Cancel on the first dialog stores refusal and asks the app to exit.
        click(main, DialogInterface.BUTTON_NEGATIVE)
        // The default is true, so reading false shows that false was written.
        assertFalse(KeyValueStore.StatCounter.getBoolean(consent, true))
        assertTrue(events.toString(), "ApplicationEvents.ExitApp" in events)
    }
}
