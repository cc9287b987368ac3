package noice.app.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.openIndex
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.live.waitLive
import noice.app.modules.chat.MessageAdapter
import noice.app.modules.chat.RadioLiveChatSheet
import noice.app.views.CreateCommentView
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A listener of a radio's live program opens its live chat from the radio page and writes in it: the line is listed in the chat. */
@RunWith(RobolectricTestRunner::class)
class RadioLiveChatTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    /** The text fields a user sees under [v]. */
    private fun fields(v: View): List<View> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { fields(v.getChildAt(it)) } else listOf(v).filter { it is EditText && it.isShown }

    @Test
    fun listenerChatsOnTheRadio() {
        val home = openIndex("OPEN_RADIO_PAGE", "ch-radio")
        val page = home.supportFragmentManager.findFragmentByTag("RadioDetailFragment")!!
        waitLive { texts(page.view).contains("Kabar Pagi") }
        page.requireView().findViewById<View>(R.id.chatButton).performClick()
        waitLive { (page.childFragmentManager.findFragmentByTag("RadioLiveChatSheet") as? RadioLiveChatSheet)?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("RadioLiveChatSheet") as RadioLiveChatSheet
        val view = sheet.requireView()
        val comment = view.findViewById<CreateCommentView>(R.id.createComment)
        // one input (the thread sheet's input and line, sharing the layout, stay hidden), its rows none
        assertEquals(listOf(comment.findViewById<View>(R.id.editText)), fields(view))
        comment.text = "Putar lagu kenangan dong"
        comment.findViewById<View>(R.id.sendButton).performClick()
        // her line is the chat list's item (the list is not laid out in this host: it has no height)
        val chat = view.findViewById<RecyclerView>(R.id.rvChat)
        waitLive { chat.adapter?.itemCount == 1 }
        val line = (chat.adapter as MessageAdapter).getItem(0)
        assertEquals(listOf(comment.findViewById<View>(R.id.editText)), fields(view))
        assertEquals("Putar lagu kenangan dong", line.chatText)
        assertEquals("Budi Dengar", line.name)
        sheet.dismissNow()
    }
}
