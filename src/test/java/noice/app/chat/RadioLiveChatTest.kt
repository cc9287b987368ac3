package noice.app.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.StubBackend
import noice.app.live.waitLive
import noice.app.model.ExoNotificationData
import noice.app.modules.chat.MessageAdapter
import noice.app.modules.chat.RadioLiveChatSheet
import noice.app.views.CreateCommentView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J41: a listener of a radio's live program writes in its live chat: the line is listed in the chat. */
@RunWith(RobolectricTestRunner::class)
class RadioLiveChatTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server

    @Test
    fun listenerChatsOnTheRadio() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val radio = ExoNotificationData("prog-pagi", "Pagi Ceria", "Radio Kita", null, "radio", "radio")
        val sheet = RadioLiveChatSheet.newInstance(radio)
        sheet.show(activity.supportFragmentManager, "chat")
        waitLive { sheet.view != null }
        val view = sheet.requireView()
        val comment = view.findViewById<CreateCommentView>(R.id.createComment)
        comment.text = "Putar lagu kenangan dong"
        comment.findViewById<android.view.View>(R.id.sendButton).performClick()
        // her line is the chat list's item (the list is not laid out in this host: it has no height)
        val chat = view.findViewById<RecyclerView>(R.id.rvChat)
        waitLive { chat.adapter?.itemCount == 1 }
        val line = (chat.adapter as MessageAdapter).getItem(0)
        assertEquals("Putar lagu kenangan dong", line.chatText)
        assertEquals("Budi Dengar", line.name)
    }
}
