/*
 * Runs DeleteAccountActivity against a stub server for a "user" account, picks the "other" reason
 * with typed text and taps delete. Once the activity finishes, it checks the stored report and
 * that the session ended. The report must be the stub's only one, of type delete_account for
 * user-1. Its message must be the localized "other" label joined to the typed text. LoginActivity
 * must be the next activity started, and the stored user id must be gone.
 */
package noice.app.profile

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import noice.app.R
import noice.app.modules.onboarding.activity.DeleteAccountActivity
import noice.app.modules.onboarding.activity.LoginActivity
import noice.app.onboarding.OnbKit
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user gives a reason and asks to delete the account; the request is stored, the session ends and login opens. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {
    private lateinit var server: StubServer

    /**
     * OnbKit.start returns a pair, and only its first member, the server, is kept.
     */
    @Before fun up() { server = OnbKit.start("user").first }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun deletingTheAccountSendsTheRequestAndLogsOut() {
        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        // settle polls until the delete button exists before any taps.
        settle { activity.findViewById<TextView>(R.id.deleteButton) != null }
        activity.findViewById<RadioButton>(R.id.reasonOther).performClick()
        activity.findViewById<EditText>(R.id.reasonInput).setText("too busy")
        activity.findViewById<TextView>(R.id.deleteButton).performClick()

        settle { activity.isFinishing }
        // single() fails unless exactly one report was stored.
        val request = server.data().list("reports").single()
        assertEquals("user-1", request.get("entityId").asString)
        assertEquals("delete_account", request.get("reportType").asString)
        // For example, the label followed by ": too busy" when "too busy" was typed.
        assertEquals(activity.getString(R.string.ep_delete_reason_other) + ": too busy", request.get("message").asString)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertNull(PrefUtils.getUserId())
    }
}
