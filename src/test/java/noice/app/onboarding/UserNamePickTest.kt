/*
 * Opens CompleteUserNameActivity for user-1, types a name, and waits until the status text shows
 * the available string. It then ticks the terms box, submits, and checks both the result code and
 * the user name stored on the server.
 */
package noice.app.onboarding

import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import noice.app.R
import noice.app.modules.onboarding.activity.CompleteUserNameActivity
import noice.app.onboarding.OnbKit.settle
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A new user picks a free user name; the check says it is free, the name is stored and the screen closes with OK. */
@RunWith(RobolectricTestRunner::class)
class UserNamePickTest {
    private lateinit var server: StubServer

    @Before fun up() { server = OnbKit.start("user").first }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun aFreeUserNameIsCheckedAndSaved() {
        val activity = Robolectric.buildActivity(CompleteUserNameActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.userNameEditText).setText("rina_reads")
        // The sleep gives real time to work off the main thread. idleFor then moves the looper
        // clock one second, so a check posted with a delay after the text change comes due.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val status = activity.findViewById<TextView>(R.id.statusText)
        // The status may be set only once the server answers, so settle keeps pumping the looper
        // until it matches.
        settle { status.text == activity.getString(R.string.username_available) }
        assertEquals(activity.getString(R.string.username_available), status.text.toString())

        // The box is ticked before submit because the submission is expected to go through only
        // with the terms accepted.
        activity.findViewById<CheckBox>(R.id.tncCheckBox).isChecked = true
        activity.findViewById<TextView>(R.id.submitButton).performClick()
        settle { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("rina_reads", server.data().byId("users", "user-1").get("userName").asString)
    }
}
