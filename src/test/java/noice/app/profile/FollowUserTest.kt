package noice.app.profile

import com.google.gson.Gson
import com.google.gson.JsonObject
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.profile.fragment.userprofile.UserProfileFragment
import noice.app.onboarding.OnbKit
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import android.os.Looper
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J43: a signed-in user opens another user's profile, sees it loaded and follows; the follow is stored. */
@RunWith(RobolectricTestRunner::class)
class FollowUserTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("user").first
        server.data().insert("users", JsonObject().apply {
            addProperty("id", "user-2"); addProperty("userType", "user"); addProperty("displayName", "Bima"); addProperty("userName", "bima")
        })
        PrefUtils.saveUser(Gson().fromJson("""{"id":"user-1","displayName":"Rina","userName":"rina"}""", User::class.java))
        PrefUtils.setLoggedIn(true)
    }
    private var controller: org.robolectric.android.controller.ActivityController<HomeActivity>? = null

    // home collects app-wide events while it lives: it goes with the test
    @After fun down() { controller?.destroy(); OnbKit.stop(server) }

    @Test
    fun followingAnotherUserIsStored() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        // a creator row (UserListAdapter) posts the user page
        EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE", "user-2", "Search_Page"))
        var page: UserProfileFragment? = null
        settle {
            page = home.supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().firstOrNull()
            page?.let { p -> p.isResumed && field(p)?.displayName == "Bima" } == true
        }
        assertEquals("Bima", field(page!!)?.displayName)

        // The device clock starts near 0 here and the page drops a tap within 500 ms of boot (its
        // double-tap guard): the user taps a moment after the page shows, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page!!.toggleFollow()
        val mine = { server.data().list("follows").filter { it.get("userId")?.asString == "user-1" && it.get("entityId")?.asString == "user-2" } }
        settle { mine().isNotEmpty() }
        assertEquals(1, mine().size)
    }

    @Test
    fun aMentionOpensTheUserByName() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        // a mention in a comment (ReadMoreTextView) posts the user page by user name
        EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE_WITH_USER_NAME", "bima", "Comment"))
        settle { home.supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().firstOrNull()?.let { field(it)?.displayName == "Bima" } == true }
    }

    /** The profile the page shows (its view model's state). */
    private fun field(p: UserProfileFragment): User? {
        val vm = androidx.lifecycle.ViewModelProvider(p)[noice.app.modules.profile.fragment.userprofile.UserProfileViewModel::class.java]
        return vm.uiState.value.user
    }
}
