package noice.app.onboarding

import android.widget.Button
import com.facebook.internal.FacebookInitProvider
import noice.app.R
import noice.app.modules.onboarding.activity.CompleteProfileActivity
import noice.app.modules.onboarding.activity.LoginActivity
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.GoogleSignInPage
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: Google sign-in, the library's sign-in intent answered by the sign-in service's stand-in (as the start routes it):
 *  the picked account's id token reaches the stub back end, which signs a new user up, and profile completion opens. */
@RunWith(RobolectricTestRunner::class)
class GoogleLoginTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("guest").first
        System.setProperty("noice.key.google_client_id", "local-client-id")
        System.setProperty("noice.google.account", "ana@example.com")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "noice.app.FacebookInitProvider")
    }

    @After fun down() {
        System.clearProperty("noice.key.google_client_id"); System.clearProperty("noice.google.account"); OnbKit.stop(server)
    }

    @Test
    fun aNewGoogleAccountSignsUpAndOpensProfileCompletion() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.googleButton).performClick()
        val signIn = shadowOf(login).nextStartedActivity
        val page = Robolectric.buildActivity(GoogleSignInPage::class.java, signIn).setup().get()
        shadowOf(login).receiveResult(signIn, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        settle { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(CompleteProfileActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(1, server.data().where("users", "socialId", "google:ana@example.com").size)
        assertEquals("google", PrefUtils.getLoginType())
    }
}
