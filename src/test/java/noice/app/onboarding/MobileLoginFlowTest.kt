package noice.app.onboarding

import noice.app.host.StubBackend
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.onboarding.activity.CompleteProfileActivity
import noice.app.modules.onboarding.activity.MobileLoginActivity
import noice.app.views.otp.NoiceOtpView
import noice.app.utils.PrefUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A new number picks Malaysia, gets an OTP from
 * the stub back end, enters it and lands on profile completion as a new user.
 */
@RunWith(RobolectricTestRunner::class)
class MobileLoginFlowTest {

    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Before
    fun startServer() {
        // the guest token the start got for this device
        val guest = server.data().insert("users", JsonObject().apply { addProperty("id", "guest-1"); addProperty("userType", "guest") })
        PrefUtils.saveAccessToken(server.data().issueTokens(guest).get("accessToken").asString)
    }

    private fun settle(until: () -> Boolean) = OnbKit.settle(until = until)

    @Test
    fun otpLoginOfANewNumberOpensProfileCompletion() {
        val activity = Robolectric.buildActivity(MobileLoginActivity::class.java).setup().get()
        settle { activity.findViewById<TextView>(R.id.countryCode)?.text?.isNotEmpty() == true }
        activity.findViewById<TextView>(R.id.countryCode)!!.performClick()
        settle { activity.findViewById<RecyclerView>(R.id.countryList)?.childCount ?: 0 > 1 }
        val list = activity.findViewById<RecyclerView>(R.id.countryList)!!
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.countryName).text == "Malaysia" }.performClick()
        settle { activity.findViewById<EditText>(R.id.phoneInput) != null }
        assertEquals("+60", activity.findViewById<TextView>(R.id.countryCode)!!.text.toString())

        activity.findViewById<EditText>(R.id.phoneInput)!!.setText("0123456789")
        activity.findViewById<TextView>(R.id.nextButton)!!.performClick()
        // the app has the OTP's id once its answer arrived and the resend countdown replaces the resend button
        settle { activity.findViewById<android.view.View>(R.id.resendButton)?.visibility == android.view.View.GONE }
        assertEquals("123456789", server.data().list("otps")[0].get("mobile").asString)

        activity.findViewById<NoiceOtpView>(R.id.otpInput)!!.setOtp("1234")
        activity.findViewById<TextView>(R.id.verifyButton)!!.performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(CompleteProfileActivity::class.java.name, next.component?.className)
        assertEquals(1, server.data().list("users").count { it.has("mobile") && it.get("mobile").asString.endsWith("123456789") })
        // left here, the next start (the splash) returns to profile completion
        assertEquals(1, PrefUtils.getProfileStatus())
    }
}
