package noice.app.gifts

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.gson.Gson
import noice.app.BaseApplication
import noice.app.R
import noice.app.host.StubBackend
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.live.joinRoom
import noice.app.live.leaveRoom
import noice.app.live.sendAs
import noice.app.live.tapShown
import noice.app.live.texts
import noice.app.live.waitLive
import noice.app.model.ExoNotificationData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.campaign.Campaign
import noice.app.modules.live.stream.feature.gift.GiftDialog
import noice.app.modules.live.stream.feature.leaderboard.LeaderBoardDialog
import noice.app.utils.PrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApplicationComponent
import unnamed.CampaignInfoDialog
import unnamed.DiamondDialog
import unnamed.GiftHistoryDialog
import unnamed.LiveStreamManager
import unnamed.LiveUtils
import unnamed.WalletManager
import unnamed.showSafely

/** A listener in a live room sends the host a gift: the server takes its coins; the leaderboard and the gift history show it; the campaign sheet leads to the gifts. */
@RunWith(RobolectricTestRunner::class)
class LiveGiftTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server
    private lateinit var screen: ActivityController<HomeActivity>
    private var manager: LiveStreamManager? = null

    /** Ends the stream and the room as the live tests do, also when the test fails (its PubNub client would go on into later tests). */
    @After
    fun stop() {
        manager?.endStream()
        leaveRoom(screen)
    }

    /** Starts [room]'s stream as the room page does on join; the manager is stopped after the test. */
    private fun startStream(room: LiveRoom): LiveStreamManager =
        (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get().also {
            manager = it
            it.startStream(RuntimeEnvironment.getApplication(), room, null, object : LiveStreamManager.Callback {
                override fun onEdited(data: ExoNotificationData?) {}
                override fun onDismiss() {}
                override fun onRetry() {}
                override fun onNotificationData(data: ExoNotificationData) {}
            })
        }

    @Test
    fun listenerSendsAGift() {
        WalletManager.refresh()
        screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val fm = screen.get().supportFragmentManager
        // she is in the room (the stream the room page starts on join)
        val room = Gson().fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","status":"live","userId":"u-rina"}""", LiveRoom::class.java)
        val manager = startStream(room)
        // the live sheet's gift button (a listener gets the gift sheet)
        LiveUtils.showGiftDialog(screen.get(), "listener", tabs = LiveUtils.getGiftTabs(room), fragmentManager = fm)
        waitLive { WalletManager.getCoins() == 140 && fm.findFragmentByTag(GiftDialog::class.java.name)?.view != null }
        val gifts = fm.findFragmentByTag(GiftDialog::class.java.name)!!.requireView()
        // the first gift (a rose, 5 coins) is chosen for her: she sends it
        waitLive { rows(gifts) == 2 }
        // and laid out in the sheet (a list with no layout manager lists them but shows none)
        waitLive { gifts.findViewById<RecyclerView>(R.id.recyclerView).childCount == 2 }
        // tapping a gift moves the yellow frame to it; she goes back to the rose
        val giftRows = gifts.findViewById<RecyclerView>(R.id.recyclerView)
        giftRows.getChildAt(1).performClick()
        waitLive { framed(giftRows) == listOf(false, true) }
        giftRows.getChildAt(0).performClick()
        waitLive { framed(giftRows) == listOf(true, false) }
        gifts.findViewById<View>(R.id.btnSend).performClick()
        waitLive { WalletManager.getCoins() == 135 && fm.findFragmentByTag(GiftDialog::class.java.name) == null }
        assertEquals("gift-rose", server.data().where("giftsSent", "roomId", "room-ngobrol").single().get("giftId").asString)

        // the room's leaderboard and its gift history list her, one row each
        LiveUtils.showLeaderBoardDialog("room-ngobrol", false, fm)
        waitLive { rows(fm.findFragmentByTag(LeaderBoardDialog::class.java.name)?.view) == 1 }
        waitLive { shown(fm.findFragmentByTag(LeaderBoardDialog::class.java.name)?.view) == 1 } // laid out, not only listed
        assertEquals("Budi Dengar", manager.state.value.leaderboardState.items.single().displayName)
        GiftHistoryDialog.create("room-ngobrol").showSafely(fm, GiftHistoryDialog::class.java.name)
        waitLive { rows(fm.findFragmentByTag(GiftHistoryDialog::class.java.name)?.view) == 1 }
        waitLive { shown(fm.findFragmentByTag(GiftHistoryDialog::class.java.name)?.view) == 1 }
        assertEquals("Budi Dengar", manager.state.value.giftHistoryState.items.single().giftHistory()?.sender?.displayName)
        // the host's campaign sheet: its support button opens the gift sheet again
        val campaigns = server.data().where("campaigns", "receiverId", "u-rina").map { Gson().fromJson(it, Campaign::class.java) }
        LiveUtils.showCampaignInfo(room, ArrayList(campaigns), fm) {
            LiveUtils.showGiftDialog(screen.get(), "listener", "campaign", LiveUtils.getGiftTabs(room), fm)
        }
        waitLive { (fm.findFragmentByTag(CampaignInfoDialog::class.java.name) as? DialogFragment)?.dialog?.isShowing == true }
        val sheet = (fm.findFragmentByTag(CampaignInfoDialog::class.java.name) as DialogFragment).dialog!!.window!!.decorView
        waitLive { findNode(sheet) { it.shows(screen.get().getString(R.string.support_creators)) } != null }
        tapShown(sheet, screen.get().getString(R.string.support_creators))
        waitLive { fm.findFragmentByTag(GiftDialog::class.java.name)?.view != null }
    }

    /** The gift sheet and the leaderboard open when the screen is recreated (a rotation): they and the sheet's page come back from their arguments. */
    @Test
    fun giftSheetSurvivesRecreation() {
        screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val room = Gson().fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","status":"live","userId":"u-rina"}""", LiveRoom::class.java)
        startStream(room)
        LiveUtils.showGiftDialog(screen.get(), "listener", tabs = LiveUtils.getGiftTabs(room), fragmentManager = screen.get().supportFragmentManager)
        waitLive { rows(screen.get().supportFragmentManager.findFragmentByTag(GiftDialog::class.java.name)?.view) == 2 }
        LiveUtils.showLeaderBoardDialog("room-ngobrol", false, screen.get().supportFragmentManager)
        screen.recreate()
        waitLive { rows(screen.get().supportFragmentManager.findFragmentByTag(GiftDialog::class.java.name)?.view) == 2 }
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag(LeaderBoardDialog::class.java.name)?.isAdded == true)
    }

    /** A listener in Ngobrol Malam sends Mawar: the gift reaches the room (its slide on the sheet). */
    @Test
    fun sentGiftReachesTheRoom() {
        screen = Robolectric.buildActivity(HomeActivity::class.java)
        val sheet = joinRoom(server, screen, "u-budi")
        val conn = java.net.URL(server.baseUrl() + "live-api/room/room-ngobrol/gifts").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"; conn.doOutput = true
        conn.setRequestProperty("Authorization", "Bearer ${PrefUtils.accessToken}")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"giftId":"gift-rose","quantity":1}""".toByteArray()) }
        assertEquals(200, conn.responseCode)
        waitLive { sheet.binding.giftList.childCount == 1 } // its slide laid out
    }

    /** Rina, the room's gift receiver, in her room: Budi's gift (Mawar, 5 diamonds) raises her header's diamond count (the room's wallet channel). */
    @Test
    fun receiversCountRisesOnAGift() {
        screen = Robolectric.buildActivity(HomeActivity::class.java)
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val sheet = joinRoom(server, screen, "u-rina")
        assertEquals(200, sendAs(server, "u-budi", "POST", "live-api/room/room-ngobrol/gifts", """{"giftId":"gift-rose","quantity":1}"""))
        waitLive { sheet.bindingRegular.subtitleText.text.toString() == "345" }
    }

    /** The room's gift receiver opens the diamond sheet: she gets its host variant (the number of her diamonds), not the sheet everyone else gets. */
    @Test
    fun receiverGetsTheHostDiamondSheet() {
        screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val fm = screen.get().supportFragmentManager
        DiamondDialog.newInstance(true).showSafely(fm, DiamondDialog::class.java.name)
        waitLive { fm.findFragmentByTag(DiamondDialog::class.java.name)?.view?.let { texts(it) }.orEmpty().contains(screen.get().getString(R.string.number_of_diamonds)) }
    }

    /** Which of the gift rows are framed yellow (the picked one). */
    private fun framed(list: RecyclerView): List<Boolean> {
        val yellow = screen.get().getDrawable(R.drawable.border_yellow_radius_4dp)!!.constantState
        return (0 until list.childCount).map { list.getChildAt(it).background?.constantState == yellow }
    }

    /** The rows laid out (drawn) under [v], as [rows] counts the listed ones. */
    private fun shown(v: View?): Int = (if (v is RecyclerView && v.adapter !is FragmentStateAdapter) v.childCount else 0) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { shown(g.getChildAt(it)) } } ?: 0)

    /** The rows listed under [v] (the gift pager's own page list not counted). */
    private fun rows(v: View?): Int = (if (v is RecyclerView && v.adapter !is FragmentStateAdapter) v.adapter?.itemCount ?: 0 else 0) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { rows(g.getChildAt(it)) } } ?: 0)
}
