package noice.app.live

import android.Manifest
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import noice.app.modules.live.activity.PreviewVideoRoomActivity
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import android.widget.EditText
import android.widget.TextView
import noice.app.R
import unnamed.SearchCommentSheet
import noice.app.host.StubBackend
import noice.app.modules.dashboard.activity.HomeActivity
import androidx.lifecycle.ViewModelProvider
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.live.feature.details.RoomDetailsViewModel
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import unnamed.getRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import unnamed.PubNubController
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A listener joins a live room: the live service joins the channel, the server lists her, the room sheet opens and her heart reaches the server, another's floats on her screen (and adds no chat row); her chat line and another's reach her chat list through PubNub (and float no heart); blocked by the host, she is told and leaves the room; an ended room ends her session; the host's page holds her room. */
@RunWith(RobolectricTestRunner::class)
class JoinLiveRoomTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @After
    fun stop() {
        leaveRoom(home)
        logOut()
    }

    @Test
    fun listenerJoinsALiveRoom() {
        val sheet = joinRoom(server, home, "u-budi")
        val me = server.data().where("roomParticipants", "roomId", "room-ngobrol").filter { it.get("userId").asString == "u-budi" }
        assertEquals("listener", me.single().get("type").asString)
        // another listener's line, published on the room's channel, reaches her list and floats no heart
        val chats = sheet.bindingRegular.chatRecycler
        publishChat("room-ngobrol", "u-sari", "{\"id\":\"m-sari\",\"userId\":\"u-sari\",\"name\":\"Sari\",\"type\":\"chat\",\"chatText\":\"Seru banget\"}")
        waitLive { chatRow(chats, "Seru banget") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, sheet.bindingRegular.liveReactionView.childCount)
        // her chat line goes out through the PubNub stand-in and comes back to the room's chat list
        sheet.bindingRegular.statusText.performClick()
        waitLive { sheet.childFragmentManager.findFragmentByTag(SearchCommentSheet::class.java.name)?.view != null }
        val input = sheet.childFragmentManager.findFragmentByTag(SearchCommentSheet::class.java.name)!!.requireView()
        // "@rina" in her line lists Rina (the stub's user search) in the mention list's rows
        val box = input.findViewById<EditText>(R.id.editTextComment)
        box.setText("Halo @rin")
        box.setSelection(box.text.length)
        box.append("a")
        waitLive { texts(input.findViewById(R.id.rvUser)).contains("@rina_cerita") }
        input.findViewById<EditText>(R.id.editTextComment).setText("Halo semua")
        input.findViewById<View>(R.id.ivSend).performClick()
        waitLive { chatRow(chats, "Halo semua") != null }
        // Sari's heart (published on the room's reaction channel as her app does) floats on the sheet, sets its count and adds no chat row
        val rows = sheet.manager.state.value.chatsObservable.size
        publishReaction("room-ngobrol", "u-sari", "{\"reactionType\":\"heart\",\"roomId\":\"room-ngobrol\",\"userId\":\"u-sari\",\"reactionCount\":7}")
        waitLive { sheet.bindingRegular.liveReactionView.childCount > 0 && sheet.manager.viewState.reaction.count.get() == 7 }
        assertEquals(rows, sheet.manager.state.value.chatsObservable.size)
        // her heart tap reaches the server as a reaction
        sheet.bindingRegular.infoIcon.performClick()
        waitLive { server.data().where("liveReactions", "roomId", "room-ngobrol").any { it.get("userId").asString == "u-budi" } }
        // the host blocks her from the host's app (the server tells the room's moderation channel): she is told she is blocked and leaves
        assertEquals(200, sendAs(server, "u-rina", "POST", "live-api/room/room-ngobrol/moderation", """{"participantUserId": "u-budi", "status": "blocked"}"""))
        waitLive { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtDesc)?.text?.startsWith("Kamu diblokir") == true }
        serviceStops(sheet.manager)
        waitLive { !sheet.manager.isActive() && !sheet.isAdded && PubNubController.pubNub == null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Asked to join a room the server doesn't have (it answers 404), the home screen shows its error page rather than the app crashing. */
    @Test
    fun aMissingRoomShowsTheErrorPage() {
        logIn(server, "u-budi")
        home.setup()
        LiveTrigger.emitJoinLiveRoom("room-hilang")
        waitLive { home.get().findViewById<View>(R.id.liveRoomView).findViewById<View>(R.id.errorLayout).isShown }
    }

    /** A user picked from the mention list takes the place of the "@word" being typed, though text follows the cursor. */
    @Test
    fun aPickedMentionReplacesTheWordAtTheCursor() {
        val sheet = joinRoom(server, home, "u-budi")
        sheet.bindingRegular.statusText.performClick()
        waitLive { sheet.childFragmentManager.findFragmentByTag(SearchCommentSheet::class.java.name)?.view != null }
        val input = sheet.childFragmentManager.findFragmentByTag(SearchCommentSheet::class.java.name)!!.requireView()
        val box = input.findViewById<EditText>(R.id.editTextComment)
        box.setText("@rin semua")
        box.setSelection(4)
        box.text.insert(4, "a")
        waitLive { texts(input.findViewById(R.id.rvUser)).contains("@rina_cerita") }
        val hit = ArrayList<View>().also { input.findViewById<View>(R.id.rvUser).findViewsWithText(it, "@rina_cerita", View.FIND_VIEWS_WITH_TEXT) }.first()
        var row: View = hit
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        assertEquals("@rina_cerita  semua", box.text.toString())
    }

    /** The host ends the room from her app: the server tells the room's channel (its metadata), her stream stops and her session ends with its PubNub client. */
    @Test
    fun endedRoomEndsHerSession() {
        val manager = joinRoom(server, home, "u-budi").manager
        assertEquals(200, sendAs(server, "u-rina", "PUT", "live-api/v2/room/room-ngobrol", """{"status": "ended"}"""))
        serviceStops(manager)
        waitLive { !manager.isActive() && PubNubController.pubNub == null }
    }

    /** A listener's line starts the room's chat cooldown (Ngobrol Malam sets none: 15 s): the chat box counts down and refuses a tap, then takes a line again. */
    @Test
    fun listenersLineStartsTheChatCooldown() {
        val sheet = joinRoom(server, home, "u-budi")
        val box = sheet.manager.viewState.chatInputBox
        fun input() = sheet.childFragmentManager.findFragmentByTag(SearchCommentSheet::class.java.name)?.view
        sheet.bindingRegular.statusText.performClick()
        waitLive { input() != null }
        input()!!.findViewById<EditText>(R.id.editTextComment).setText("Halo semua")
        input()!!.findViewById<View>(R.id.ivSend).performClick()
        // the app's cooldown timer (Robolectric's stands still: its tick and its end are given as the system's clock would)
        val timerField = noice.app.BaseApplication::class.java.getDeclaredField("countDownTimer").apply { isAccessible = true }
        waitLive { input() == null && timerField.get(noice.app.BaseApplication.getInstance()) != null }
        val timer = shadowOf(timerField.get(noice.app.BaseApplication.getInstance()) as android.os.CountDownTimer)
        timer.invokeTick(14_000L)
        waitLive { !box.enable.get() && box.label.get() == "00:14" }
        sheet.bindingRegular.statusText.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(input())
        timer.invokeFinish()
        waitLive { box.enable.get() && box.label.get() == home.get().getString(R.string.komentar) }
        sheet.bindingRegular.statusText.performClick()
        waitLive { input() != null }
    }

    /** The joined room shows in the mini player: with the room's page closed, its stop leaves the room, the live service stopped, her session ended and the mini player gone. */
    @Test
    fun miniPlayersStopLeavesTheRoom() {
        val manager = joinRoom(server, home, "u-budi").manager
        val mini = home.get().findViewById<noice.app.views.MiniPlayerView>(R.id.miniPlayer)
        waitLive { mini.visibility == View.VISIBLE }
        home.get().supportFragmentManager.popBackStackImmediate()
        waitLive { home.get().supportFragmentManager.findFragmentByTag("RoomDetailsFragment") == null }
        mini.findViewById<View>(R.id.playPauseButton).performClick()
        serviceStops(manager)
        waitLive { manager.streamService == null && PubNubController.pubNub == null && mini.visibility == View.GONE }
    }

    /** Kopi Pagi's chat holds more lines than a page: her list holds its latest page as she joins, and a scroll brings the page before it. */
    @Test
    fun chatScrollsUpToOlderLines() {
        val sheet = joinRoom(server, home, "u-budi", "room-pagi", "Kopi Pagi")
        val chats = sheet.bindingRegular.chatRecycler
        waitLive { sheet.manager.state.value.chatsObservable.size == 20 && chatRow(chats, "Baris terakhir di riwayat") != null }
        // scrolled up to its first line, her finger drags the list down, the touch landing on the sheet's window
        chats.scrollToPosition(0)
        waitLive { (chats.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition() == 0 }
        val at = IntArray(2).also { chats.getLocationInWindow(it) }
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
            MotionEvent.obtain(0, 0, action, at[0] + chats.width / 2f, at[1] + y, 0).let { chats.rootView.dispatchTouchEvent(it); it.recycle() }
        waitLive { sheet.manager.state.value.chatsObservable.size == 30 && !sheet.manager.state.value.isChatPaginating }
        assertEquals("Pagi semua!", sheet.manager.state.value.chatsObservable.first().chatText)
    }

    /** The host's app sets her talking state on the speakers' channel to false (under the host's uuid, as its mute does): her app writes her own state with that value, not true. */
    @Test
    fun hostSetsHerTalkingState() {
        joinRoom(server, home, "u-budi")
        val state = "http://" + noice.stub.PubNubServer.start().origin() + "/v2/presence/sub-key/demo/channel/room-ngobrol_speakers/uuid/"
        java.net.URL(state + "u-rina/data?state=" + java.net.URLEncoder.encode("""{"isMuted":false,"uuid":"u-budi"}""", "UTF-8")).readText()
        fun hers() = com.google.gson.JsonParser.parseString(java.net.URL(state + "u-budi").readText()).asJsonObject.getAsJsonObject("payload")
        waitLive { hers().has("isMuted") }
        assertEquals(false, hers().get("isMuted").asBoolean)
    }

    /** Sari goes live in her video room: its page opens the camera preview first, and the preview's ready result carries on into the join (her stream starts, her sheet opens). */
    @Test
    fun videoHostJoinsAfterThePreview() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        joinRoom(server, home, "u-sari", "room-video", "Nonton Bareng") {
            waitLive { shadowOf(home.get()).peekNextStartedActivityForResult()?.intent?.component?.className == PreviewVideoRoomActivity::class.java.name }
            assertNull(shadowOf(app).peekNextStartedService())
            val preview = shadowOf(home.get()).nextStartedActivityForResult
            shadowOf(home.get()).receiveResult(preview.intent, Activity.RESULT_OK, null)
        }
    }

    /** The host's page holds her room (its title, her role as host, which her join takes) though its answer lands in the same millisecond as the state before it: the state flow drops a state equal to the last, and rooms compare by id. */
    @Test
    fun hostsPageHoldsHerRoom() {
        logIn(server, "u-rina")
        HomeActivity.addFragmentFromActivity(home.setup().get(), RoomDetailsFragment.newInstance("room-ngobrol", null, false, null), "RoomDetailsFragment")
        waitLive { home.get().supportFragmentManager.findFragmentByTag("RoomDetailsFragment")?.isResumed == true }
        val page = ViewModelProvider(home.get().supportFragmentManager.findFragmentByTag("RoomDetailsFragment")!!)[RoomDetailsViewModel::class.java]
        waitLive { page.state.value.room?.title != null }
        // what the page writes on the room's answer: the loading flag off (the bare room still), then the room
        val loaded = page.state.value
        page.updateState(loaded.copy(room = LiveRoom("room-ngobrol")))
        page.updateState(loaded)
        assertEquals("Ngobrol Malam", page.state.value.room?.title)
        assertEquals("host", page.state.value.room.getRole())
    }
}
