/*
 * Four Robolectric tests of the signed-in user's own profile page (ProfileSelfFragment) inside
 * HomeActivity. Each seeds the stub server, saves user-1 as the logged-in user, builds
 * HomeActivity and opens the page with LiveTrigger.emitOpenUserPage for user-1. The page is drawn
 * with Compose, so checks look for semantics nodes through findNode and shows rather than view
 * text. They poll with settle until the asynchronous loads land. After each test the activity
 * controller is destroyed and the server stopped, so no HomeActivity outlives its test.
 */
package noice.app.profile

import android.Manifest
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.gson.Gson
import com.google.gson.JsonObject
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.profile.self.ProfileSelfFragment
import noice.app.onboarding.OnbKit
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.WalletManager

/** A signed-in user opens their own profile and sees their name, follower/following counts, menu and the upcoming room they host. */
@RunWith(RobolectricTestRunner::class)
class OwnProfileTest {
    private lateinit var server: StubServer
    /**
     * Set by each test once it builds HomeActivity; down() calls destroy through ?. so a test that
     * failed before building it still cleans up.
     */
    private var controller: ActivityController<HomeActivity>? = null

    @Before fun up() {
        server = OnbKit.start("user").first
        // two users follow Rina, she follows one
        for ((from, to) in listOf("user-2" to "user-1", "user-3" to "user-1", "user-1" to "user-2"))
            // Rows whose entityId is user-1 make two followers, and the one row with userId user-1
            // makes one following. The page is expected to show 2 and 1.
            server.data().insert("follows", JsonObject().apply { addProperty("userId", from); addProperty("entityId", to); addProperty("entityType", "user") })
        // The session is stored before HomeActivity is built, so the page opens as user-1's own.
        PrefUtils.saveUser(Gson().fromJson("""{"id":"user-1","displayName":"Rina","userName":"rina"}""", User::class.java))
        PrefUtils.setLoggedIn(true)
    }

    @After fun down() { controller?.destroy(); OnbKit.stop(server) }

    @Test
    fun ownProfileShowsStatsAndMenu() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        // Opening the page with the signed-in user's own id is expected to show
        // ProfileSelfFragment rather than another user's page.
        LiveTrigger.emitOpenUserPage("user-1", "Home_Page")
        val root = { home.supportFragmentManager.fragments.filterIsInstance<ProfileSelfFragment>().firstOrNull()?.view }
        // Each node must show both the label and its number, which ties each count to its label.
        val counts = { findNode(root()!!) { it.shows("Followers") && it.shows("2") } != null &&
            findNode(root()!!) { it.shows("Following") && it.shows("1") } != null }
        // root() != null is checked first, and && stops there, so root()!! inside counts is
        // reached only once the page exists.
        assertTrue(settle { root() != null && counts() })
        assertNotNull(findNode(root()!!) { it.shows("@rina") })
        assertNotNull(findNode(root()!!) { it.shows("My works") })
    }

    @Test
    fun ownProfileFirstInSessionShowsBalances() {
        server.data().insert("wallets", JsonObject().apply {
            // Coin balance 10 plus free coins 5 is expected to show as 15; the diamond balance
            // shows as 80.
            addProperty("userId", "user-1"); addProperty("coinBalance", 10); addProperty("freeCoinBalance", 5); addProperty("diamondBalance", 80)
        })
        WalletManager.reset() // nothing (the profile tab, top-up) has loaded the wallet yet
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        LiveTrigger.emitOpenUserPage("user-1", "Home_Page")
        val root = { home.supportFragmentManager.fragments.filterIsInstance<ProfileSelfFragment>().firstOrNull()?.view }
        assertTrue(settle { root() != null && findNode(root()!!) { it.shows("15") } != null &&
            findNode(root()!!) { it.shows("80") } != null })
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun ownProfileListsTheUpcomingRoomSheHosts() {
        server.data().insert("rooms", JsonObject().apply {
            // The room is upcoming and hosted by user-1, so it belongs in her own upcoming list.
            addProperty("title", "Request Lagu"); addProperty("status", "upcoming"); addProperty("userId", "user-1")
            addProperty("scheduledTime", "2030-01-01T12:00:00.000Z")
        })
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        LiveTrigger.emitOpenUserPage("user-1", "Home_Page")
        val root = { home.supportFragmentManager.fragments.filterIsInstance<ProfileSelfFragment>().firstOrNull()?.view }
        // the row's cards are composed when it is measured, which Compose does as the page draws (no draw here)
        val drawn = { (root() as? ViewGroup)?.getChildAt(0)?.let { (it as ViewRootForTest).measureAndLayoutForTest(); it } }
        // drawn re-measures on every poll, so cards for rooms that load later are composed before
        // the search.
        assertTrue(settle { drawn()?.let { r -> findNode(r) { it.shows("Request Lagu") } } != null })
        // The card also shows the room's scheduled time as the page formats it.
        assertNotNull(findNode(root()!!) { it.shows("Jan 01 - 12:00") })
    }

    /** Her own room's reminder toggle, once set, shows the set state: for the host that is a toggle she can no longer tap. */
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun ownProfileReminderToggleShowsTheSetReminder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // insert returns the stored row, whose id the participant row below links to.
        val room = server.data().insert("rooms", JsonObject().apply {
            addProperty("title", "Request Lagu"); addProperty("status", "upcoming"); addProperty("userId", "user-1")
            addProperty("scheduledTime", "2030-01-01T12:00:00.000Z")
        })
        server.data().insert("roomParticipants", JsonObject().apply {
            // This row marks user-1 as the room's host.
            addProperty("roomId", room.get("id").asString); addProperty("userId", "user-1"); addProperty("type", "host")
        })
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        LiveTrigger.emitOpenUserPage("user-1", "Home_Page")
        val root = { home.supportFragmentManager.fragments.filterIsInstance<ProfileSelfFragment>().firstOrNull()?.view }
        val drawn = { (root() as? ViewGroup)?.getChildAt(0)?.let { (it as ViewRootForTest).measureAndLayoutForTest(); it } }
        // the card's toggle: the clickable under the clickable card that shows the title
        val toggle = { drawn()?.let { r -> findNode(r) { it.shows("Request Lagu") && SemanticsActions.OnClick in it.config } }
            ?.children?.firstOrNull { SemanticsActions.OnClick in it.config } }
        // The test waits until the toggle can be tapped, with no Disabled property, before acting.
        assertTrue(settle { toggle()?.let { SemanticsProperties.Disabled !in it.config } == true })
        // Compose has no view to click, so the node's OnClick semantics action is invoked
        // directly.
        toggle()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Once the reminder is set, the host's toggle gains the Disabled property, which is the
        // state the test expects.
        assertTrue(settle { toggle()?.let { SemanticsProperties.Disabled in it.config } == true })
    }
}
