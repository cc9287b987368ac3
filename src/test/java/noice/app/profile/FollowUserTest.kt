package noice.app.profile

import com.google.gson.Gson
import com.google.gson.JsonObject
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.profile.fragment.userprofile.UserProfileFragment
import noice.app.modules.profile.fragment.ProfileFragment
import noice.app.modules.profile.activity.ProfileMenu
import noice.app.modules.chat.report.ReportActivity
import noice.app.R
import unnamed.ConfirmDialog
import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import noice.app.coins.findNode
import noice.app.coins.shows
import androidx.appcompat.app.AlertDialog
import noice.app.host.deviceOnline
import noice.app.onboarding.OnbKit
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import android.os.Looper
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A signed-in user opens another user's profile, sees it loaded and follows (the follow is stored), blocks and reports. */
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
        val page = openPage()
        // The device clock starts near 0 here and the page drops a tap within 500 ms of boot (its
        // double-tap guard): the user taps a moment after the page shows, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.requireView().findViewById<View>(R.id.followButton).performClick()
        val mine = { server.data().list("follows").filter { it.get("userId")?.asString == "user-1" && it.get("entityId")?.asString == "user-2" } }
        settle { mine().isNotEmpty() }
        assertEquals(1, mine().size)
    }

    /** The page's menu (ProfileMenu) blocks the user on the server and opens the report of that user. */
    @Test
    fun theMenuBlocksAndReportsTheUser() {
        val page = openPage()
        page.requireView().findViewById<View>(R.id.profileMenuButton).performClick()
        val menu = Robolectric.buildActivity(ProfileMenu::class.java, shadowOf(controller!!.get()).nextStartedActivity).setup().get()
        menu.findViewById<View>(R.id.blockButton).performClick()
        settle { menu.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) != null }
        ((menu.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as ConfirmDialog).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val blocks = { server.data().list("blocks").filter { it.get("userId")?.asString == "user-1" && it.get("blockedUserId")?.asString == "user-2" } }
        settle { blocks().isNotEmpty() }
        assertEquals(1, blocks().size)

        menu.findViewById<View>(R.id.reportButton).performClick()
        val report = shadowOf(menu).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component?.className)
        assertEquals("user-2" to "user", report.getStringExtra("ENTITY_ID") to report.getStringExtra("ENTITY_TYPE"))
        menu.finish()
    }

    /** The page's Activity tab lists what the user did as the server keeps it (a followed catalog) and the row opens it. */
    @Test
    fun theActivityTabListsAStoredFollowAndOpensIt() {
        server.data().insert("follows", JsonObject().apply {
            addProperty("userId", "user-2"); addProperty("entityType", "catalog"); addProperty("entityId", "ch-cerita")
        })
        val page = openPage()
        page.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val row = { page.childFragmentManager.fragments.filterIsInstance<unnamed.UserActivityFragment>().firstOrNull()
            ?.view?.findViewById<View>(R.id.followLayout) }
        settle { row()?.isShown == true }
        assertEquals("Cerita Malam", row()!!.findViewById<android.widget.TextView>(R.id.artistName).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the row's double-tap guard
        row()!!.performClick()
        val home = controller!!.get()
        assertEquals(true, settle { home.supportFragmentManager.fragments.any { it.arguments?.getString("channelId") == "ch-cerita" } })
    }

    /** The Activity tab refetches as the user comes back to the app; offline, its spinner ends and the error view shows with its retry. */
    @Test
    fun theActivityTabShowsItsErrorWhenTheRequestFails() {
        val page = openPage()
        val tab = { page.childFragmentManager.fragments.filterIsInstance<unnamed.UserActivityFragment>().first().requireView() }
        settle(3_000) { tab().findViewById<View>(R.id.loadingView).visibility == View.GONE }
        deviceOnline(RuntimeEnvironment.getApplication(), false)
        controller!!.pause().resume()
        settle { tab().findViewById<View>(R.id.errorView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE to View.GONE, tab().findViewById<View>(R.id.errorView).visibility to tab().findViewById<View>(R.id.loadingView).visibility)
    }

    /** Another user's page, as a creator row (UserListAdapter) posts it: the profile page with that user loaded. */
    private fun openPage(): ProfileFragment {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE", "user-2", "Search_Page"))
        val page = { home.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName) as? ProfileFragment }
        settle { page()?.let { p -> p.isResumed && p.user?.displayName == "Bima" } == true }
        assertEquals("Bima", page()?.user?.displayName)
        return page()!!
    }

    @Test
    fun aMentionOpensTheUserByName() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        // a mention in a comment (ReadMoreTextView) posts the user page by user name
        EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE_WITH_USER_NAME", "bima", "Comment"))
        assertTrue(settle { home.supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().firstOrNull()?.let { field(it)?.displayName == "Bima" } == true })
    }

    /**
     * A reminder set from the card of a room on their page stays set. The card's toggle draws the
     * set state as an icon only, which has no words to read, so the room the page hands the card is read.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aReminderSetOnTheirPageStaysSet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        server.data().insert("rooms", JsonObject().apply {
            addProperty("title", "Request Lagu"); addProperty("status", "upcoming"); addProperty("userId", "user-2")
            addProperty("scheduledTime", "2030-01-01T12:00:00.000Z")
        })
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE_WITH_USER_NAME", "bima", "Comment"))
        val page = { home.supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().firstOrNull() }
        val drawn = { (page()?.view as? ViewGroup)?.getChildAt(0)?.let { (it as ViewRootForTest).measureAndLayoutForTest(); it } }
        val toggle = { drawn()?.let { r -> findNode(r) { it.shows("Request Lagu") && SemanticsActions.OnClick in it.config } }
            ?.children?.firstOrNull { SemanticsActions.OnClick in it.config } }
        assertTrue(settle { toggle() != null })
        toggle()!!.config[SemanticsActions.OnClick].action!!.invoke()
        val room = { page()?.let { androidx.lifecycle.ViewModelProvider(it)[noice.app.modules.profile.fragment.userprofile.UserProfileViewModel::class.java].uiState.value.upcomingRooms.single() } }
        assertTrue(settle { room()?.let { it.meta?.getReminderOptIn() == true && !it.isReminderLoading } == true })
    }

    /** The profile the page shows (its view model's state). */
    private fun field(p: UserProfileFragment): User? {
        val vm = androidx.lifecycle.ViewModelProvider(p)[noice.app.modules.profile.fragment.userprofile.UserProfileViewModel::class.java]
        return vm.uiState.value.user
    }
}
