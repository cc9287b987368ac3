/*
 * Starts a StubServer with a "user" account through OnbKit, walks CompleteProfileActivity's two
 * steps (birthday, then user name), and checks the next started activity and the stored user
 * record. Each settle pumps the main looper until the next step's view exists, because a view
 * appears only after the previous step is handled.
 */
package noice.app.onboarding

import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.activity.CompleteProfileActivity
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

/** A new user gives a birthday, then a user name; the profile is stored complete and home opens. */
@RunWith(RobolectricTestRunner::class)
class CompleteProfileTest {
    private lateinit var server: StubServer

    /**
     * OnbKit.start("user") creates user-1 and saves its token and user id, and down stops that
     * server after each test.
     */
    @Before fun up() { server = OnbKit.start("user").first }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun birthdayAndUserNameCompleteTheProfile() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        settle { activity.findViewById<DatePicker>(R.id.datePicker) != null }
        // DatePicker months are zero-based, so (1995, 4, 10) is expected to be stored as
        // "1995-05-10", as asserted below.
        activity.findViewById<DatePicker>(R.id.datePicker).updateDate(1995, 4, 10)
        activity.findViewById<TextView>(R.id.nextButton).performClick()
        settle { activity.findViewById<EditText>(R.id.usernameInput) != null }
        activity.findViewById<EditText>(R.id.usernameInput).setText("rina_reads")
        activity.findViewById<TextView>(R.id.finishButton).performClick()

        // peekNextStartedActivity leaves the intent queued, and nextStartedActivity on the next
        // line takes it.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        val user = server.data().byId("users", "user-1")
        assertEquals("rina_reads", user.get("userName").asString)
        assertEquals("1995-05-10", user.get("dob").asString)
    }
}
