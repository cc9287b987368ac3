package noice.app.onboarding

import android.view.View
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.activity.LoginActivity
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: on the login screen a user enters as a guest and continues; home opens and the session is a guest's. */
@RunWith(RobolectricTestRunner::class)
class GuestEntryTest {
    private lateinit var server: StubServer

    // the sign-in client id is a setting (PKeys); a local value here, the sign-in stand-in refuses anyway
    @Before fun up() { server = OnbKit.start().first; System.setProperty("noice.key.google_client_id", "local-client-id") }
    @After fun down() { OnbKit.stop(server); System.clearProperty("noice.key.google_client_id") }

    @Test
    fun enteringAsGuestOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.guestButton).performClick()
        settle { activity.supportFragmentManager.findFragmentByTag("GuestDialogFragment")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("GuestDialogFragment")!!
        dialog.requireView().findViewById<View>(R.id.continueButton).performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(PrefUtils.isGuestLogin())
    }
}
