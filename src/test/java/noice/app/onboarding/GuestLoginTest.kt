package noice.app.onboarding

import android.widget.Button
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.activity.CompleteProfileActivity
import noice.app.modules.onboarding.activity.LoginActivity
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.GoogleSignInPage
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
import unnamed.GuestDialogFragment

/** On the login screen a first-time user enters as a guest (home opens with the guest session the start got), or
 *  signs in with Google through the sign-in service's stand-in, as the start routes it. */
@RunWith(RobolectricTestRunner::class)
class GuestLoginTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("guest").first
        // Google sign-in's client id is a setting (PKeys); a local value, no real sign-in
        System.setProperty("noice.key.google_client_id", "local-client-id")
        // What the system does at start on a device: the Facebook SDK's init provider (manifest) runs
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "noice.app.FacebookInitProvider")
        // and firebase-common's, which makes the default Firebase app
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "noice.app.firebaseinitprovider")
    }

    @After fun down() {
        System.clearProperty("noice.key.google_client_id"); System.clearProperty("noice.google.account"); OnbKit.stop(server)
        // the default Firebase app is static: the next test (a new Application) makes its own, as a new process does
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun enteringAsGuestOpensHomeWithTheGuestSession() {
        val token = PrefUtils.getToken()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.guestButton).performClick()
        var dialog: GuestDialogFragment? = null
        assertTrue(settle { dialog = login.supportFragmentManager.findFragmentByTag(GuestDialogFragment.TAG) as? GuestDialogFragment; dialog?.view != null })
        dialog!!.requireView().findViewById<Button>(R.id.continueButton).performClick()
        settle { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertTrue(PrefUtils.isGuest())
        assertEquals("GUEST_LOGIN", PrefUtils.getLoginType())
        assertEquals(token, PrefUtils.getToken())
    }

    /** The picked account's id token reaches the stub back end, which signs a new user up, and profile completion opens. */
    @Test
    fun aNewGoogleAccountSignsUpAndOpensProfileCompletion() {
        System.setProperty("noice.google.account", "ana@example.com")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.googleButton).performClick()
        val signIn = shadowOf(login).nextStartedActivity
        val page = Robolectric.buildActivity(GoogleSignInPage::class.java, signIn).setup().get()
        shadowOf(login).receiveResult(signIn, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        settle { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(CompleteProfileActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(1, server.data().where("users", "socialId", "google:ana@example.com").size)
        assertEquals("google", PrefUtils.getLoginType())
        // after the user details: the user's genres are kept
        assertTrue(settle { !PrefUtils.getGenres().isNullOrEmpty() })
    }
}
