package noice.app.live

import android.Manifest
import android.view.View
import com.google.gson.JsonParser
import io.agora.rtc2.Constants
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.StubBackend
import noice.app.modules.dashboard.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.SpeakerRequestFragment

/** A listener raises her hand with the room sheet's hand button; the host's speaker-request page lists her, he accepts and the server makes her a speaker. */
@RunWith(RobolectricTestRunner::class)
class RaiseHandTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @After
    fun stop() {
        leaveRoom(home)
        logOut()
    }

    @Test
    fun hostAcceptsARaisedHand() {
        server.data().remove("raiseHands", "rh-1") // the seed's pending hand is his: here he raises it himself
        // her sheet's hand button (the view showing the stream's hand or mute icon)
        val hand = joinRoom(server, home, "u-budi").bindingRegular.liveTitleText
        fun icon() = hand.compoundDrawables[1]?.let { shadowOf(it).createdFromResId }
        waitLive { icon() == R.drawable.ic_raise_hand }
        hand.performClick()
        waitLive { server.data().where("raiseHands", "roomId", "room-ngobrol").any { it.get("userId").asString == "u-budi" } }
        // her button now shows she waits
        waitLive { icon() == R.drawable.ic_raise_hand_wait }
        // the host opens the room's speaker requests (what the app does for the sheet's join-stage event) and accepts hers
        logIn(server, "u-rina")
        HomeActivity.addFragmentFromActivity(home.get(), SpeakerRequestFragment.newInstance("room-ngobrol", "Ngobrol Malam"), "SpeakerRequestFragment")
        val root = home.get().window.decorView
        waitLive { findNode(root) { it.shows("Budi Dengar") } != null }
        tapShown(root, "Accept")
        waitLive { findNode(root) { it.shows("Budi Dengar") } == null }
        val me = server.data().where("roomParticipants", "roomId", "room-ngobrol").single { it.get("userId").asString == "u-budi" }
        assertEquals("speaker", me.get("type").asString)
    }

    /** In a seeded room whose metadata no edit announced (Kopi Pagi allows hands and reactions), a listener's hand is on and her raise reaches its host. */
    @Test
    fun listenerRaisesHerHandInASeededRoom() {
        val hand = joinRoom(server, home, "u-rina", "room-pagi", "Kopi Pagi").bindingRegular.liveTitleText
        waitLive { hand.alpha == 1f && hand.isClickable }
        hand.performClick()
        waitLive { server.data().where("raiseHands", "roomId", "room-pagi").any { it.get("userId").asString == "u-rina" } }
    }

    /** Her app hears the host's answer on her raise-hand channel: accepted, it tells her so. */
    @Test
    fun listenerHearsSheIsAccepted() {
        val sheet = joinRoom(server, home, "u-budi")
        server.data().insert("raiseHands", JsonParser.parseString("""{"roomId": "room-ngobrol", "userId": "u-budi", "type": "raisehand", "status": "pending"}""").asJsonObject)
        // the host's app accepts her (another device: its call goes to the server, which tells her over PubNub)
        assertEquals(200, sendAs(server, "u-rina", "PUT", "live-api/room/room-ngobrol/raise-hands/u-budi", """{"status": "accept"}"""))
        val told = home.get().getString(R.string.speaker_request_accepted)
        waitLive { ShadowToast.getTextOfLatestToast() == told || told in texts(sheet.requireDialog().window!!.decorView) }
    }

    /** Accepted, she goes on stage: a speaker in her room's participants, her engine a broadcaster, her button the muted mic. */
    @Test
    fun acceptedListenerSpeaksMuted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val sheet = joinRoom(server, home, "u-budi")
        val hand = sheet.bindingRegular.liveTitleText
        server.data().insert("raiseHands", JsonParser.parseString("""{"roomId": "room-ngobrol", "userId": "u-budi", "type": "raisehand", "status": "pending"}""").asJsonObject)
        assertEquals(200, sendAs(server, "u-rina", "PUT", "live-api/room/room-ngobrol/raise-hands/u-budi", """{"status": "accept"}"""))
        waitLive { hand.compoundDrawables[1]?.let { shadowOf(it).createdFromResId } == R.drawable.ic_mic_off }
        val state = sheet.manager.state.value
        assertTrue(state.isSpeaker && state.isMuted)
        assertTrue(state.speakers.any { it.user?.id == "u-budi" && it.type == "speaker" })
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, sheet.manager.streamService!!.ensureEngine()!!.clientRole)
    }

    /** The host moves Sari, a speaker, back to the audience (over the room's moderation channel); her engine leaves the broadcaster role. */
    @Test
    fun demotedSpeakerLeavesTheBroadcasterRole() {
        // a speaker joins with the microphone allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val engine = joinRoom(server, home, "u-sari").manager.streamService!!.ensureEngine()!!
        waitLive { engine.clientRole == Constants.CLIENT_ROLE_BROADCASTER }
        assertEquals(200, sendAs(server, "u-rina", "POST", "live-api/room/room-ngobrol/moderation", """{"participantUserId": "u-sari", "status": "demoted", "demotedBy": "host"}"""))
        waitLive { engine.clientRole == Constants.CLIENT_ROLE_AUDIENCE }
    }

    /**
     * The host's sheet hears a listener's raised hand on her own raise-hand channel: its "<name> wants to speak" line shows, for
     * the seed's pending hand (Budi's, from the channel's history) as for a new one. The line opens her speaker requests, where
     * she rejects his: the server keeps it and the line goes.
     */
    @Test
    fun hostHearsARaisedHand() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val sheet = joinRoom(server, home, "u-rina")
        val manager = sheet.manager
        val line = sheet.bindingRegular.recentChatContainer
        waitLive { line.visibility == View.VISIBLE && "budi_dengar wants to speak" in texts(line) }
        line.performClick()
        val root = home.get().window.decorView
        waitLive { findNode(root) { it.shows("Budi Dengar") } != null }
        tapShown(root, "Reject")
        waitLive { server.data().where("raiseHands", "roomId", "room-ngobrol").single().get("status").asString == "reject" }
        waitLive { manager.viewState.showRaisedHandsNotification.get() == false && line.visibility != View.VISIBLE }
        assertEquals(200, sendAs(server, "u-budi", "POST", "live-api/room/room-ngobrol/raise-hands", "{}"))
        waitLive { manager.viewState.showRaisedHandsNotification.get() == true }
    }
}
