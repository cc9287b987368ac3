/*
 * Checks that buying a ticketed room with coins goes through on the stub backend. The first test
 * inserts a room whose ticket costs 60 and opens the purchase sheet over the shell. It taps the
 * open-live text and confirms the alert dialog. It then checks three results: the spent coins, a
 * purchase row for the user, and the room reporting its ticket as bought. The second test buys
 * from the room's details page and waits for the success message there.
 */
package noice.app.gifts

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.coins.tapText
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.live.waitLive
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.live.model.LiveRoom
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LiveRoomPurchaseDialog
import unnamed.WalletManager

/** A ticketed room is bought with coins from its purchase sheet; the ticket is stored and its price spent. */
@RunWith(RobolectricTestRunner::class)
class TicketedRoomPurchaseTest {
    /**
     * The rule starts the backend logged in as this user, so PrefUtils already holds that user's
     * access token when each test begins.
     */
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server

    @Test
    fun ticketIsBoughtWithCoins() {
        server.data().insert("rooms", JsonParser.parseString("""{"id": "room-vip", "title": "Konser Malam", "status": "upcoming",
            "type": "public", "subtype": "vip", "userId": "u-rina", "scheduledTime": "2030-02-01T19:00:00Z",
            "ticket": {"id": "tk-vip", "roomId": "room-vip", "price": 60, "isActive": true, "status": "active"}}""").asJsonObject)
        val token = PrefUtils.accessToken!!
        WalletManager.refresh()
        val home = openShell()
        // The room is read from the backend and parsed into LiveRoom, so the sheet gets the same
        // fields the app would receive, including the ticket.
        val room = Gson().fromJson(get("live-api/room/room-vip", token).getAsJsonObject("data"), LiveRoom::class.java)
        // The starting balance must be known before buying, because the later check subtracts the
        // price from it: 140 - 60 = 80.
        waitFor { WalletManager.getCoins() == 140 }

        val sheet = LiveRoomPurchaseDialog.show(home.supportFragmentManager, room, "LiveDetail")
        waitFor { sheet.dialog?.isShowing == true }
        tapText(sheet.dialog!!.window!!.decorView, home.getString(R.string.open_live))
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The sheet closes itself once the purchase is done; waiting for that means the wallet and
        // purchase writes are finished before the asserts run.
        waitFor { sheet.isRemoving || !sheet.isAdded }

        assertEquals(80, WalletManager.getCoins()) // 140 - 60
        assertEquals("u-budi", server.data().where("purchases", "entityId", "room-vip").single().get("userId").asString)
        assertEquals(true, get("live-api/room/room-vip", token).getAsJsonObject("data").get("isTicketPurchased").asBoolean) // the room answers her ticket
    }

    /** Bought from the room's page (Ruang Bertiket's room), the page shows the purchase message. */
    @Test
    fun ticketBoughtOnTheRoomPageShowsTheMessage() {
        WalletManager.refresh()
        val home = openShell()
        HomeActivity.addFragmentFromActivity(home, RoomDetailsFragment.newInstance("room-tiket", null, false, null), "RoomDetailsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Malam Berbayar") } != null && WalletManager.getCoins() == 140 }
        val room = Gson().fromJson(get("live-api/room/room-tiket", PrefUtils.accessToken!!).getAsJsonObject("data"), LiveRoom::class.java)
        val sheet = LiveRoomPurchaseDialog.show(home.supportFragmentManager, room, "LiveDetail")
        waitLive { sheet.dialog?.isShowing == true }
        tapText(sheet.dialog!!.window!!.decorView, home.getString(R.string.open_live))
        waitLive { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitLive { findNode(root) { it.shows("Pembayaran live berhasil") } != null }
    }

    /**
     * Sends a GET with a bearer token and parses the whole response body as a JSON object; callers
     * then read its "data" member.
     */
    private fun get(path: String, token: String): JsonObject {
        val conn = java.net.URL(server.baseUrl() + path).openConnection()
        conn.setRequestProperty("Authorization", "Bearer $token")
        return JsonParser.parseString(conn.getInputStream().reader().readText()).asJsonObject
    }

    /**
     * Polls for up to 10 seconds, idling Robolectric's main looper between checks so posted UI
     * work can run; once the deadline passes, check throws IllegalStateException with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
