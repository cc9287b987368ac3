package noice.app.live

import android.widget.TextView
import com.google.gson.JsonParser
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.StubBackend
import unnamed.AllParticipantsFragment
import noice.app.modules.dashboard.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A listener in a live room opens its participants: the host, the speaker and she herself are listed; the host's search with no match shows the empty message. */
@RunWith(RobolectricTestRunner::class)
class RoomParticipantsTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @After
    fun stop() {
        leaveRoom(home)
    }

    @Test
    fun listenerSeesTheParticipants() {
        // she has joined the room as a listener
        server.data().insert("roomParticipants", JsonParser.parseString(
            """{"roomId": "room-ngobrol", "userId": "u-budi", "type": "listener", "status": "active", "isActive": true}""").asJsonObject)
        val home = this.home.setup().get()
        // what the app does for the sheet's participants event: their page on the home screen
        HomeActivity.addFragmentFromActivity(home, AllParticipantsFragment.newInstance("room-ngobrol", "Ngobrol Malam", "listener", 0, "audio"), "AllParticipantsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Rina Cerita") } != null }
        // she scrolls down the list: the speaker and she herself follow the host
        val list = findNode(root) { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }!!
        for ((index, name) in listOf("Sari Siar", "Budi Dengar").withIndex()) {
            list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index + 1)
            waitLive { findNode(root) { it.shows(name) } != null }
        }
    }

    @Test
    fun participantsShowOverTheRoomSheet() {
        val sheet = joinRoom(server, home, "u-budi")
        // the sheet's participant count opens their page over the room: the sheet, a dialog over the shell, hides while it is on
        sheet.bindingRegular.topicText.performClick()
        val root = home.get().window.decorView
        waitLive { findNode(root) { it.shows("Rina Cerita") } != null }
        assertFalse(sheet.dialog!!.isShowing)
        // back closes the page and the room's sheet is there again
        home.get().onBackPressedDispatcher.onBackPressed()
        waitLive { sheet.dialog!!.isShowing }
        assertNull(home.get().supportFragmentManager.findFragmentByTag("AllParticipantsFragment"))
    }

    @Test
    fun hostsSearchWithNoMatchShowsTheEmptyMessage() {
        logIn(server, "u-rina")
        val home = this.home.setup().get()
        HomeActivity.addFragmentFromActivity(home, AllParticipantsFragment.newInstance("room-ngobrol", "Ngobrol Malam", "host", 0, "audio"), "AllParticipantsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Rina Cerita") } != null }
        // she searches a name no one in the room has: the list empties and the empty message shows her query
        findNode(root) { it.config.getOrNull(SemanticsActions.SetText) != null }!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("zzzz"))
        waitLive { root.findViewById<TextView>(R.id.emptyMessage)?.text?.toString() == "zzzz" }
    }
}
