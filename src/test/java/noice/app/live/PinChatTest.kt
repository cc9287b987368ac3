package noice.app.live

import android.view.View
import android.widget.EditText
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.graphics.ColorUtils
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.activity.PinChatActivity
import noice.app.modules.live.model.LiveRoom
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
import unnamed.ColorPalette
import unnamed.LiveChatOptionDialog
import unnamed.SearchCommentSheet

/** The host pins a chat line in the live room; the server keeps it as the room's pinned comment. From a chat line's options a listener replies to it and reports its author. */
@RunWith(RobolectricTestRunner::class)
class PinChatTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }
    private var joined = false

    @After
    fun stop() {
        if (joined) leaveRoom(home)
    }

    @Test
    fun hostPinsAChatLine() {
        val app = RuntimeEnvironment.getApplication()
        PinChatActivity.start(app, LiveRoom("room-ngobrol"), "host")
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PinChatActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.edtPin).setText("Selamat datang, request lagu di chat ya")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()
        waitUntil { activity.isFinishing }
        val pin = server.data().byId("rooms", "room-ngobrol").getAsJsonObject("pinnedComment")
        assertEquals("Selamat datang, request lagu di chat ya", pin.getAsJsonObject("comment").get("chatText").asString)
    }

    @Test
    fun listenerRepliesToAChatLineAndReportsItsAuthor() {
        joined = true
        val sheet = joinRoom(server, home, "u-budi")
        val chats = sheet.bindingRegular.chatRecycler
        publishChat("room-ngobrol", "u-sari", "{\"id\":\"m-sari\",\"userId\":\"u-sari\",\"name\":\"Sari Siar\",\"userName\":\"sari_siar\",\"type\":\"chat\",\"chatText\":\"Seru banget\"}")
        fun shown(tag: Class<*>) = sheet.childFragmentManager.findFragmentByTag(tag.name)?.view
        fun options(): View {
            waitLive { chatRow(chats, "Seru banget") != null && shown(LiveChatOptionDialog::class.java) == null }
            chatRow(chats, "Seru banget")!!.config[SemanticsActions.OnClick].action!!.invoke()
            waitLive { shown(LiveChatOptionDialog::class.java) != null }
            return shown(LiveChatOptionDialog::class.java)!!
        }
        // pinning is the host's: a listener's options offer neither Pin nor Hapus Pin;
        // a reply puts the line's author in the chat input as a mention; the reply goes out through PubNub with it
        options().apply { assertEquals(View.GONE to View.GONE, findViewById<View>(R.id.optionPin).visibility to findViewById<View>(R.id.optionRemovePin).visibility) }
            .findViewById<View>(R.id.optionReply).performClick()
        waitLive { shown(SearchCommentSheet::class.java) != null }
        val input = shown(SearchCommentSheet::class.java)!!
        input.findViewById<EditText>(R.id.editTextComment).apply { assertEquals("@sari_siar ", text.toString()) }.append("setuju!")
        input.findViewById<View>(R.id.ivSend).performClick()
        waitLive { chatRow(chats, "@sari_siar setuju!") != null }
        val reply = sheet.manager.state.value.chatsObservable.single { it.chatText == "@sari_siar setuju!" }
        assertEquals("u-sari", reply.mentions!!["sari_siar"]!!.entityId)
        // a report opens the report screen for the line's author
        options().findViewById<View>(R.id.optionReset).performClick()
        waitLive { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == ReportActivity::class.java.name }
        val report = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("u-sari" to "user", report.getStringExtra("ENTITY_ID") to report.getStringExtra("ENTITY_TYPE"))
        // the host pins the line (her app's call): it shows pinned on his sheet too (the room's channel metadata)
        assertEquals(200, sendAs(server, "u-rina", "PUT", "live-api/v2/room/room-ngobrol/comment/pinned",
            """{"comment": {"id": "m-sari", "userId": "u-sari", "userName": "sari_siar", "type": "pinned", "chatText": "Seru banget"}}"""))
        val pinned = sheet.bindingRegular.playerChatView
        waitLive { pinned.visibility == View.VISIBLE && chatRow(pinned, "Seru banget") != null }
    }

    /** The host pins a chat line from its options: the line shows pinned on her sheet (the room's channel metadata); Hapus Pin unpins it. */
    @Test
    fun hostPinsAndUnpinsFromHerSheet() {
        joined = true
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val sheet = joinRoom(server, home, "u-rina")
        val chats = sheet.bindingRegular.chatRecycler
        val pinned = sheet.bindingRegular.playerChatView
        publishChat("room-ngobrol", "u-sari", "{\"id\":\"m-sari\",\"userId\":\"u-sari\",\"name\":\"Sari Siar\",\"userName\":\"sari_siar\",\"type\":\"chat\",\"chatText\":\"Seru banget\"}")
        fun shown() = sheet.childFragmentManager.findFragmentByTag(LiveChatOptionDialog::class.java.name)?.view
        fun options(): View {
            waitLive { chatRow(chats, "Seru banget") != null && shown() == null }
            chatRow(chats, "Seru banget")!!.config[SemanticsActions.OnClick].action!!.invoke()
            waitLive { shown() != null }
            return shown()!!
        }
        options().apply { assertEquals(View.GONE, findViewById<View>(R.id.optionRemovePin).visibility) }.findViewById<View>(R.id.optionPin).performClick()
        waitLive { pinned.visibility == View.VISIBLE && chatRow(pinned, "Seru banget") != null }
        assertEquals("Seru banget", server.data().byId("rooms", "room-ngobrol").getAsJsonObject("pinnedComment").getAsJsonObject("comment").get("chatText").asString)
        // the room her sheet hands on (to the next options, to the room settings) holds the pin
        waitLive { sheet.manager.state.value.room.pinnedComment?.comment?.chatText == "Seru banget" }
        options().findViewById<View>(R.id.optionRemovePin).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        waitLive { pinned.visibility == View.GONE && sheet.manager.state.value.room.pinnedComment == null }
        assertEquals(false, server.data().byId("rooms", "room-ngobrol").has("pinnedComment"))
    }

    /** A chat line's mention reads on its bubble as drawn over the room, as do the white name and text. */
    @Test
    fun aMentionReadsOnTheChatBubble() {
        joined = true
        val sheet = joinRoom(server, home, "u-budi")
        publishChat("room-ngobrol", "u-rina", "{\"id\":\"m-rina\",\"userId\":\"u-rina\",\"userName\":\"rina_cerita\",\"type\":\"chat\",\"chatText\":\"Pagi @sari_siar\",\"mentions\":{\"sari_siar\":{\"entityId\":\"u-sari\",\"data\":{\"userName\":\"sari_siar\"}}}}")
        waitLive { chatRow(sheet.bindingRegular.chatRecycler, "Pagi @sari_siar") != null }
        val text = chatRow(sheet.bindingRegular.chatRecycler, "Pagi @sari_siar")!!.config[SemanticsProperties.Text].first { it.text.endsWith("Pagi @sari_siar") }
        val mention = text.spanStyles.last { text.text.substring(it.start, it.end) == "@sari_siar" }.item.color
        // PlayerChatItem's bubble for others' lines (alpha 0.4) over the room's background
        val bubble = ColorPalette.bubble.copy(alpha = 0.4f).compositeOver(Color(RuntimeEnvironment.getApplication().getColor(R.color.so_black_bg))).toArgb()
        assertTrue(ColorUtils.calculateContrast(mention.toArgb(), bubble) >= 4 && ColorUtils.calculateContrast(ColorPalette.white.toArgb(), bubble) >= 4)
    }
}
