package noice.app.comments

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.openIndex
import noice.app.host.openShell
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.profile.fragment.ProfileFragment
import noice.app.views.CreateCommentView
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CommentAdapter
import unnamed.EpisodeDetailFragment
import java.time.Duration

/** From an episode page a signed-in user posts a comment, replies to it and deletes it; the content owner pins one. */
@RunWith(RobolectricTestRunner::class)
class CommentThreadTest {
    private lateinit var server: StubServer

    @After fun stop() = stopShell(server)

    private fun list(sheet: Fragment): RecyclerView = sheet.requireView().findViewById<RecyclerView>(R.id.commentRecyclerView).also {
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        it.measure(exactly, exactly); it.layout(0, 0, 1000, 1000)
    }
    private fun ids(sheet: Fragment) = (list(sheet).adapter as CommentAdapter).get().map { it?.id }
    private fun message(sheet: Fragment, id: String) = (list(sheet).adapter as CommentAdapter).get().single { it?.id == id }.message

    /** The text fields a user sees under [v]: a sheet's one input (its rows show none). */
    private fun fields(v: View): List<View> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { fields(v.getChildAt(it)) } else listOf(v).filter { it is EditText && it.isShown }

    private fun send(sheet: Fragment, text: String) {
        val box = sheet.requireView().findViewById<CreateCommentView>(R.id.createCommentView)
        box.text = text
        box.findViewById<View>(R.id.sendButton).performClick()
    }

    private fun openComments(user: String): Pair<HomeActivity, Fragment> {
        server = startShell(user)
        val home = openIndex("OPEN_CONTENT_PAGE", "ep-cerita-1")
        val page = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Rumah di Ujung Jalan") }
        page.requireView().findViewById<View>(R.id.resetLayout).performClick() // "Komentar" (the button lies in it, not clickable itself)
        waitFor { page.childFragmentManager.findFragmentByTag("comment")?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("comment")!!
        waitFor { "cm-1" in ids(sheet) && list(sheet).childCount > 0 }
        return home to sheet
    }

    private fun menu(sheet: Fragment, id: String): View {
        val b = list(sheet).findViewHolderForAdapterPosition(ids(sheet).indexOf(id))!!.itemView.findViewById<View>(R.id.commentMenu)
        b.performClick()
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    /** Taps [text] in [menu] where a user's finger lands: the view showing it, or its nearest parent that takes the click. */
    private fun tap(menu: View, text: String) {
        val hit = ArrayList<View>().also { menu.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
        var v: View? = hit
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: hit).performClick()
    }

    @Test
    fun postReplyAndDelete() {
        val (home, sheet) = openComments("u-budi")

        send(sheet, "Ceritanya bikin merinding")
        waitFor { server.data().where("comments", "message", "Ceritanya bikin merinding").isNotEmpty() }
        val posted = server.data().where("comments", "message", "Ceritanya bikin merinding").single().get("id").asString
        waitFor { posted in ids(sheet) }
        assertEquals("Ceritanya bikin merinding", message(sheet, posted))
        // the episode page counts it (cm-1, its reply cm-2 and this one)
        val count = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)!!.requireView().findViewById<TextView>(R.id.commentCountText)
        waitFor { count.text.toString() == "3" }
        assertEquals("3", count.text.toString())

        list(sheet).findViewHolderForAdapterPosition(ids(sheet).indexOf(posted))!!.itemView.findViewById<View>(R.id.txtReply).performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag("replies")?.view != null }
        val thread = home.supportFragmentManager.findFragmentByTag("replies")!!
        assertEquals(1, fields(sheet.requireView()).size)
        // the thread's one field is its input (the parent comment's row showed one too, reached first)
        assertEquals(listOf(thread.requireView().findViewById<View>(R.id.createCommentView).findViewById<View>(R.id.editText)), fields(thread.requireView()))
        send(thread, "Setuju, seram")
        waitFor { server.data().where("comments", "parentId", posted).isNotEmpty() }
        val reply = server.data().where("comments", "parentId", posted).single().get("id").asString
        waitFor { reply in ids(thread) }
        assertEquals("Setuju, seram", message(thread, reply))
        waitFor { (list(sheet).adapter as CommentAdapter).get().single { it?.id == posted }.replyCount == 1 }
        assertEquals(1, (list(sheet).adapter as CommentAdapter).get().single { it?.id == posted }.replyCount) // counted on its row

        menu(sheet, posted).findViewById<View>(R.id.deleteView).performClick()
        waitFor { posted !in ids(sheet) && server.data().byId("comments", posted) == null }
        assertEquals(listOf("cm-1"), ids(sheet))
        assertTrue(server.data().where("comments", "parentId", posted).isEmpty())
    }

    /** A comment's push opens the content's comments with that comment first; a reply's push opens the parent comment's thread. */
    @Test
    fun commentAndReplyPushesOpenTheirSheets() {
        server = startShell("u-rina")
        val push = Intent(HomeActivity.OPEN_INDEX_ACTION).putExtra("EVENT_ID", "OPEN_POST_COMMENT").putExtra("ENTITY_ID", "cm-1").putExtra("PARENT_ID", "ep-cerita-1")
        val home = openShell(push)
        waitFor { home.supportFragmentManager.findFragmentByTag("comments")?.view != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("comments")!!
        waitFor { ids(sheet).firstOrNull() == "cm-1" }
        assertEquals(listOf("cm-1"), ids(sheet)) // first, and once

        val replied = openShell(Intent(HomeActivity.OPEN_INDEX_ACTION).putExtra("EVENT_ID", "OPEN_POST_REPLY").putExtra("ENTITY_ID", "cm-2").putExtra("PARENT_ID", "cm-1"))
        val thread = { replied.supportFragmentManager.findFragmentByTag("replies")?.takeIf { it.view != null } }
        waitFor { thread()?.let { "cm-2" in ids(it) } == true } // cm-1's reply, under cm-1 (budi_dengar)
        assertTrue(texts(thread()?.view).toString(), "budi_dengar" in texts(thread()?.view) && ids(thread()!!) == listOf("cm-2")) // listed once
    }

    /** A reply's push for a comment deleted since opens its thread with an error, not a loading view (the sheet's binding's, the error view's own). */
    @Test
    fun aReplyPushForADeletedCommentShowsAnError() {
        server = startShell("u-rina")
        server.data().remove("comments", "cm-1")
        val home = openShell(Intent(HomeActivity.OPEN_INDEX_ACTION).putExtra("EVENT_ID", "OPEN_POST_REPLY").putExtra("ENTITY_ID", "cm-2").putExtra("PARENT_ID", "cm-1"))
        val thread = { home.supportFragmentManager.findFragmentByTag("replies")?.view }
        waitFor { thread()?.findViewById<View>(R.id.errorView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, thread()!!.findViewById<View>(R.id.errorView).visibility)
        assertEquals(View.VISIBLE, thread()!!.findViewById<View>(R.id.errorLayout).visibility)
        assertEquals(View.GONE, thread()!!.findViewById<View>(R.id.loadingView).visibility)
    }

    /** Liking a reply in a comment's thread keeps that comment at the thread's head. */
    @Test
    fun likingAReplyKeepsItsCommentAtTheHead() {
        val (home, sheet) = openComments("u-sari")
        list(sheet).findViewHolderForAdapterPosition(ids(sheet).indexOf("cm-1"))!!.itemView.findViewById<View>(R.id.txtReply).performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag("replies")?.let { it.view != null && "cm-2" in ids(it) && list(it).childCount > 0 } == true }
        val thread = home.supportFragmentManager.findFragmentByTag("replies")!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a like within the device's first second is ignored
        list(thread).findViewHolderForAdapterPosition(ids(thread).indexOf("cm-2"))!!.itemView.findViewById<View>(R.id.txtLike).performClick()
        val head = thread.requireView().findViewById<View>(R.id.commentView).findViewById<TextView>(R.id.userName)
        waitFor { (list(thread).adapter as CommentAdapter).get().single { it?.id == "cm-2" }.meta?.aggregations?.likes == 1 }
        assertEquals("budi_dengar", head.text.toString())
    }

    /** A comment's avatar opens its author's profile. */
    @Test
    fun anAvatarOpensItsAuthorsProfile() {
        val (home, sheet) = openComments("u-sari")
        list(sheet).findViewHolderForAdapterPosition(ids(sheet).indexOf("cm-1"))!!.itemView.findViewById<View>(R.id.userProfileImage).performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName)?.arguments?.getString("USER_ID") == "u-budi" }
        assertEquals("u-budi", home.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName)?.arguments?.getString("USER_ID"))
    }

    /** The content's owner is offered pin on a listener's comment; the server keeps it pinned by her. */
    @Test
    fun ownerPinsAComment() {
        val (_, sheet) = openComments("u-rina")
        tap(menu(sheet, "cm-1"), "Pin")
        waitFor { server.data().byId("comments", "cm-1").get("pinned")?.asBoolean == true }
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing) // the menu closes
        assertEquals("u-rina", server.data().byId("comments", "cm-1").get("pinnedBy").asString)
        assertTrue((list(sheet).adapter as CommentAdapter).get().single { it?.id == "cm-1" }.pinned == true)
        val row = { texts(list(sheet).findViewHolderForAdapterPosition(ids(sheet).indexOf("cm-1"))!!.itemView) }
        waitFor { "Pinned" in row() }
        assertTrue(row().toString(), "Pinned" in row()) // its row says so
    }
}
