package noice.app.profile

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import noice.app.R
import noice.app.host.openShell
import noice.app.host.texts
import noice.app.model.user.User
import noice.app.modules.profile.fragment.ProfileFragment
import noice.app.utils.PrefUtils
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

/**
 * A user opens edit profile from the profile tab, sees the stored profile (the year of the birth date profile
 * completion stored), changes name and bio and saves; the server keeps them, and the profile tab shows the new name.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("user").first
        server.data().byId("users", "user-1").addProperty("dob", "1990-07-01")
        PrefUtils.saveUser(Gson().fromJson("""{"id":"user-1","displayName":"Rina","userName":"rina"}""", User::class.java))
        PrefUtils.setLoggedIn(true)
    }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun editingNameAndBioSavesTheProfile() {
        val home = openShell()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_profile
        val tab = { home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()?.view }
        settle { tab()?.let { "Rina" in texts(it) } == true && PrefUtils.getUser()?.dob != null } // the shell's start stored the fetched profile
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.fullNameEditText)
        settle { name.text.toString() == "Rina" }
        assertEquals("rina", activity.findViewById<EditText>(R.id.userNameEditText).text.toString())
        assertEquals("1990", activity.findViewById<EditText>(R.id.yearOfBirthEditText).text.toString())

        name.setText("Rina Putri")
        activity.findViewById<EditText>(R.id.bioEditText).setText("Loves audio books")
        activity.findViewById<TextView>(R.id.submitButton).performClick()
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val user = server.data().byId("users", "user-1")
        assertEquals("Rina Putri", user.get("displayName").asString)
        assertEquals("Loves audio books", user.get("bio").asString)
        assertEquals("1990-07-01", user.get("dob").asString) // the year is unchanged
        settle { "Rina Putri" in texts(tab()) }
        assertTrue(texts(tab()).toString(), "Rina Putri" in texts(tab()))
    }

    /** A save with nothing changed sends the checked gender (the form's one part then, as the stored one), and the screen closes. */
    @Test
    fun savingUnchangedSendsTheCheckedGender() {
        server.data().byId("users", "user-1").run { addProperty("gender", "male"); addProperty("bio", "Suka buku") }
        openShell()
        settle { PrefUtils.getUser()?.dob != null } // the shell's start stored the fetched profile
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        settle { activity.findViewById<EditText>(R.id.yearOfBirthEditText).text.toString() == "1990" } // the stored profile arrived
        activity.findViewById<TextView>(R.id.submitButton).performClick()
        settle { activity.isFinishing }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), activity.isFinishing) // no "Multipart body must have at least one part"
        assertEquals("male", server.data().byId("users", "user-1").get("gender").asString)
    }
}
