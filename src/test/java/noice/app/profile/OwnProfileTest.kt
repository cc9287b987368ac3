package noice.app.profile

import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.profile.self.ProfileSelfFragment
import noice.app.modules.profile.self.ProfileSelfViewModel
import noice.app.onboarding.OnbKit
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

/** J42: a signed-in user opens the own profile from home; it shows the stored profile. */
@RunWith(RobolectricTestRunner::class)
class OwnProfileTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("user").first
        server.data().byId("users", "user-1").addProperty("bio", "Loves audio books")
        PrefUtils.saveUser(Gson().fromJson("""{"id":"user-1","displayName":"Rina","userName":"rina"}""", User::class.java))
        PrefUtils.setLoggedIn(true)
    }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun theOwnProfileShowsTheStoredProfile() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        LiveTrigger.emitOpenUserPage("user-1", "Home_Page")
        settle { home.supportFragmentManager.fragments.any { it is ProfileSelfFragment && it.isResumed } }
        val vm = ViewModelProvider(home)[ProfileSelfViewModel::class.java]
        settle { vm.state.value.user?.bio != null }
        val state = vm.state.value
        assertTrue(state.isLoggedIn)
        assertEquals("Rina", state.user?.displayName)
        assertEquals("Loves audio books", state.user?.bio)
    }
}
