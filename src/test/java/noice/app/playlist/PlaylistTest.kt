package noice.app.playlist

import android.widget.EditText
import noice.app.host.openIndex
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.modules.dashboard.home.activity.CreatePlaylistActivity
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PlaylistDetailFragment

/** J29: a user creates a playlist, then a playlist's page shows it, its maker and its item. */
@RunWith(RobolectricTestRunner::class)
class PlaylistTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun createPlaylistThenOpenAPlaylistPage() {
        val create = Robolectric.buildActivity(CreatePlaylistActivity::class.java).setup().get()
        create.findViewById<EditText>(noice.app.R.id.titleInput).setText("Perjalanan")
        create.findViewById<android.view.View>(noice.app.R.id.submitButton).performClick()
        waitFor { create.isFinishing }
        assertTrue(create.isFinishing)
        val made = server.data().where("playlists", "title", "Perjalanan").single()
        assertEquals("u-budi", made.get("userId").asString)

        val home = openIndex("OPEN_PLAY_LIST_PAGE", "pl-malam")
        val page = home.supportFragmentManager.findFragmentByTag(PlaylistDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Rumah di Ujung Jalan") }
        val shown = texts(page.view)
        assertTrue(shown.toString(), shown.containsAll(listOf("Teman Tidur", "Playlist by Budi Dengar", "Rumah di Ujung Jalan")))
        assertFalse(page.requireView().findViewById<android.view.View>(noice.app.R.id.emptyMessage).isShown)
        // its count and length: one episode of 21 minutes
        val count = page.getString(noice.app.R.string.content_duration, 1, unnamed.DateFormatter.formatDuration(1260L))
        assertTrue(shown.toString(), count in shown)
    }
}
