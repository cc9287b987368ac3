/*
 * Opens an episode page and its action menu sheet, found by the "noiceMenu" tag. It then taps four
 * rows in turn on the same sheet view: add to queue, download, add to playlist and report. Each
 * step checks an effect outside the sheet: a started service intent and the queue, the download
 * service intent, a playlistContents row in the stub, or the report activity's extras. The steps
 * depend on their order, because service intents are read one at a time off the shadow
 * application.
 */
package noice.app.catalog

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.exoplayer.ExoplayerDownloadService
import noice.app.host.openIndex
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.modules.chat.report.ReportActivity
import noice.app.player.service.MediaService
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ContentActionMenu
import unnamed.EpisodeDetailFragment
import unnamed.PlaylistPickerDialog
import unnamed.QueueManager

/** From an episode page's menu a signed-in user queues, downloads, adds to a playlist and reports the episode. */
@RunWith(RobolectricTestRunner::class)
class ContentActionMenuTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() { QueueManager.resetQueue(); stopShell(server) }

    @Test
    fun queueDownloadPlaylistAndReportFromTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        val home = openIndex("OPEN_CONTENT_PAGE", "ep-cerita-2")
        val page = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Suara dari Loteng") }
        page.requireView().findViewById<View>(R.id.menuButton).performClick()
        waitFor { page.childFragmentManager.findFragmentByTag("noiceMenu")?.view != null }
        val menu = page.childFragmentManager.findFragmentByTag("noiceMenu") as ContentActionMenu
        val sheet = menu.requireView()
        // nextStartedService removes one intent and returns null when none is left. Draining here
        // discards intents started earlier, so the intent read after the queue tap is the one that
        // tap started.
        while (shadowOf(app).nextStartedService != null) Unit

        sheet.findViewById<View>(R.id.addToQueue).performClick()
        val queued = shadowOf(app).nextStartedService
        assertEquals(MediaService::class.java.name, queued.component?.className)
        // The service is built by hand with the captured intent. Idling the main looper lets its
        // posted work run before the queue is checked for the episode.
        val service = Robolectric.buildService(MediaService::class.java, queued).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(QueueManager.getQueue().any { it.id == "ep-cerita-2" })
        // onDestroy is called here because nothing else ends the service that was built by hand.
        service.onDestroy()

        sheet.findViewById<View>(R.id.download).performClick()
        // peek leaves the intent for the next line, which consumes it and checks that it targets
        // the download service.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals(ExoplayerDownloadService::class.java.name, shadowOf(app).nextStartedService?.component?.className)

        sheet.findViewById<View>(R.id.addToPlaylist).performClick()
        // Waits until the dialog tagged pl_d exists inside the menu and its list has at least one
        // item. A missing dialog, view or adapter counts as 0 through the elvis.
        waitFor { (menu.childFragmentManager.findFragmentByTag("pl_d") as? PlaylistPickerDialog)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 }
        val list = menu.childFragmentManager.findFragmentByTag("pl_d")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list is measured and laid out at exactly 1000 by 1000 px, so that it binds view
        // holders. Without a layout pass, findViewHolderForAdapterPosition(0) returns null.
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { server.data().where("playlistContents", "contentId", "ep-cerita-2").isNotEmpty() }
        // single() also fails if the tap stored the episode more than once. The row must point at
        // the one playlist the user has.
        assertEquals("pl-malam", server.data().where("playlistContents", "contentId", "ep-cerita-2").single().get("playlistId").asString)

        assertTrue(texts(sheet).toString(), texts(sheet).containsAll(listOf(app.getString(R.string.report), app.getString(R.string.share)))) // the rows say their word
        sheet.findViewById<View>(R.id.report).performClick()
        // The report screen is started from the home activity, and its extras must name this
        // episode as a content entity.
        val report = shadowOf(home).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component?.className)
        assertEquals("ep-cerita-2", report.getStringExtra("ENTITY_ID"))
        assertEquals("content", report.getStringExtra("ENTITY_TYPE"))
    }
}
