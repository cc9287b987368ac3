/*
 * Three Robolectric tests against a fresh stub server started through startShell as user u-budi.
 * They cover creating a playlist, the playlist page opened with openIndex, editing the playlist
 * from that page, and playback from its play button. Each test reads the screen through texts()
 * and stored rows through server.data(), and uses waitFor for work that completes asynchronously.
 * After each test the media service is destroyed, the queue is reset and the shell is stopped, so
 * player and queue state do not carry into the next test.
 */
package noice.app.playlist

import android.view.View
import android.widget.ImageView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import noice.app.host.openIndex
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.modules.dashboard.home.activity.CreatePlaylistActivity
import noice.app.modules.dashboard.home.activity.EditPlaylistActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import noice.app.player.service.MediaService
import unnamed.PlaylistDetailFragment
import unnamed.QueueManager

/** A user creates a playlist, then a playlist's page shows it, its maker and its item; its owner edits it from the page. */
@RunWith(RobolectricTestRunner::class)
class PlaylistTest {
    private lateinit var server: StubServer

    /**
     * The made playlist's userId is later expected to be "u-budi", the id this shell starts with.
     */
    @Before fun start() { server = startShell("u-budi") }
    /** The player stops and its queue is cleared, as the app's reset does. */
    @After fun stop() { MediaService.instance?.onDestroy(); QueueManager.resetQueue(); stopShell(server) }

    @Test
    fun createPlaylistThenOpenAPlaylistPage() {
        val create = Robolectric.buildActivity(CreatePlaylistActivity::class.java).setup().get()
        create.findViewById<EditText>(noice.app.R.id.titleInput).setText("Perjalanan")
        create.findViewById<android.view.View>(noice.app.R.id.submitButton).performClick()
        // The activity finishes only after the submit has been handled, so the server row can be
        // checked afterwards.
        waitFor { create.isFinishing }
        assertTrue(create.isFinishing)
        // single() fails on zero or several matches, so the playlist must have been stored exactly
        // once.
        val made = server.data().where("playlists", "title", "Perjalanan").single()
        assertEquals("u-budi", made.get("userId").asString)

        val home = openIndex("OPEN_PLAY_LIST_PAGE", "pl-malam")
        // The page is looked up by the fragment's simple class name, the tag the test expects the
        // host to use.
        val page = home.supportFragmentManager.findFragmentByTag(PlaylistDetailFragment::class.java.simpleName)!!
        // The episode title arrives after the page is added, so the test waits for it before
        // reading any text.
        waitFor { texts(page.view).contains("Rumah di Ujung Jalan") }
        val shown = texts(page.view)
        assertTrue(shown.toString(), shown.containsAll(listOf("Teman Tidur", "Playlist oleh Budi Dengar", "Rumah di Ujung Jalan")))
        // The playlist has an item, so the empty message must be hidden.
        assertFalse(page.requireView().findViewById<android.view.View>(noice.app.R.id.emptyMessage).isShown)
        // its count and length: one episode of 21 minutes
        val count = page.getString(noice.app.R.string.content_duration, 1, unnamed.DateFormatter.formatDuration(1260L))
        // The expected text is built from the same string resource and DateFormatter, with 1260
        // seconds, so it does not depend on how they format. It must match one whole shown text.
        assertTrue(shown.toString(), count in shown)
    }

    @Test
    fun theOwnerRemovesAnEpisodeAndRenamesThePlaylistFromItsPage() {
        val added = com.google.gson.JsonObject().apply { addProperty("playlistId", "pl-malam"); addProperty("contentId", "ep-cerita-2") }
        // A second episode is added straight to the server before the page opens, so the page and
        // the edit screen both start with two rows.
        server.data().insert("playlistContents", added)
        val home = openIndex("OPEN_PLAY_LIST_PAGE", "pl-malam")
        val page = home.supportFragmentManager.findFragmentByTag(PlaylistDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Suara dari Loteng") }
        page.requireView().findViewById<View>(noice.app.R.id.ownerLabel).performClick()
        // The edit screen is built from the intent the owner label started, so it gets that
        // intent's extras.
        val edit = Robolectric.buildActivity(EditPlaylistActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // the edit screen lists both episodes; the second one goes
        val rows = edit.findViewById<RecyclerView>(noice.app.R.id.playListRv)
        waitFor { rows.childCount == 2 }
        // Child index 1 is the second row, the added episode.
        rows.getChildAt(1).findViewById<View>(noice.app.R.id.playlistItemDelete).performClick()
        // The delete asks for confirmation in an AlertDialog, and the row goes only after its
        // positive button.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { rows.childCount == 1 }
        edit.findViewById<EditText>(noice.app.R.id.playListName).setText("Teman Malam")
        edit.findViewById<View>(noice.app.R.id.submitButton).performClick()
        // The screen finishes once the save has been handled. The page is then expected to refresh
        // with the new name.
        waitFor { edit.isFinishing }
        // the page shows the saved playlist, and the server keeps only the first episode
        waitFor { texts(page.view).contains("Teman Malam") }
        val shown = texts(page.view)
        assertTrue(shown.toString(), "Teman Malam" in shown && "Rumah di Ujung Jalan" in shown && "Suara dari Loteng" !in shown)
        // Only ep-cerita-1 stays linked to pl-malam, so both the deletion and the save reached the
        // server.
        assertEquals(listOf("ep-cerita-1"), server.data().where("playlistContents", "playlistId", "pl-malam").map { it.get("contentId").asString })
    }

    /** The page's play button plays the playlist: its episode's row shows the pause icon while it plays and the play icon again once paused. */
    @Test
    fun thePlayingEpisodesRowFollowsThePlayer() {
        val home = openIndex("OPEN_PLAY_LIST_PAGE", "pl-malam")
        val page = home.supportFragmentManager.findFragmentByTag(PlaylistDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Rumah di Ujung Jalan") }
        val play = page.requireView().findViewById<View>(noice.app.R.id.playButton)
        play.performClick()
        // Robolectric only records the service the click started, so the test builds MediaService
        // from that intent and runs its start command itself.
        Robolectric.buildService(MediaService::class.java, shadowOf(home).nextStartedService).create().startCommand(0, 1)
        val row = page.requireView().findViewById<RecyclerView>(noice.app.R.id.contentRecycler).getChildAt(0)
        // createdFromResId tells which drawable resource the icon was last set from.
        fun icon() = shadowOf(row.findViewById<ImageView>(noice.app.R.id.imgPlay).drawable).createdFromResId
        // Both the icon and the player's state are awaited, so the row is known to follow real
        // playback.
        waitFor { icon() == noice.app.R.drawable.ic_pause_white_black && MediaService.instance?.player?.isPlaying == true }
        assertEquals(noice.app.R.drawable.ic_pause_white_black, icon())
        // A second tap on the same button is expected to pause, which turns the row back to the
        // play icon.
        play.performClick()
        waitFor { icon() == noice.app.R.drawable.ic_play }
        assertEquals(noice.app.R.drawable.ic_play, icon())
    }
}
