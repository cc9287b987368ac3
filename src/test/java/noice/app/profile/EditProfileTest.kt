package noice.app.profile

import android.widget.EditText
import android.widget.TextView
import noice.app.R
import noice.app.modules.onboarding.activity.EditProfileActivity
import noice.app.onboarding.OnbKit
import noice.app.onboarding.OnbKit.settle
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J44: a user opens edit profile, sees the stored profile, changes name and bio and saves; the server keeps them. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("user").first
        server.data().byId("users", "user-1").addProperty("dob", "1995")
    }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun editingNameAndBioSavesTheProfile() {
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.fullNameEditText)
        settle { name.text.toString() == "Rina" }
        assertEquals("rina", activity.findViewById<EditText>(R.id.userNameEditText).text.toString())

        name.setText("Rina Putri")
        activity.findViewById<EditText>(R.id.bioEditText).setText("Loves audio books")
        activity.findViewById<TextView>(R.id.submitButton).performClick()
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val user = server.data().byId("users", "user-1")
        assertEquals("Rina Putri", user.get("displayName").asString)
        assertEquals("Loves audio books", user.get("bio").asString)
    }
}
