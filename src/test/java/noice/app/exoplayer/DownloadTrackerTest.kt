/*
 * Two tests. The first follows an episode from download to removal: it marks the network usable,
 * starts the download through the tracker, and runs the download service by hand from the intent
 * the tracker started. It then pumps the main looper until the tracker reports state 3 and checks
 * the byte count and the completion notification. Next it checks the stored record as the content
 * page and a progress update change it, plays the episode from the downloads page, and removes the
 * download. The second test shows the track-selection dialog and checks that its texts survive an
 * activity recreation.
 */
package noice.app.exoplayer

import android.content.Intent
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.offline.DownloadService
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import noice.app.BaseApplication
import noice.app.modules.podcast.model.Content
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.host.StubBackend
import noice.app.host.opened
import noice.app.host.texts
import noice.app.modules.dashboard.activity.HomeActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.MimeTypes
import androidx.fragment.app.DialogFragment
import noice.app.host.openIndex
import noice.app.host.waitFor
import noice.app.player.service.MediaService
import org.junit.Rule
import unnamed.CacheUtils
import unnamed.DownloadUtils
import unnamed.MediaContentMapper
import unnamed.QueueManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * An episode the stub back end lists is downloaded by ExoplayerDownloadService through the tracker, and its completion
 * is notified; the downloads page lists it and plays it.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTrackerTest {
    /**
     * Serves the stub back end with u-budi signed in, and provides the server through the rule.
     */
    @get:Rule val backend = StubBackend(user = "u-budi")

    @Test
    fun episodeDownloadCompletes() {
        val server = backend.server
        try {
            val app = ApplicationProvider.getApplicationContext<BaseApplication>()
            // the host's network counts as validated internet, as a phone's would
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
            // Reads the URL from the stub data, so the download fetches from the stub server.
            val url = server.data().byId("contents", "ep-cerita-1").get("url").asString
            val content = Content(id = "ep-cerita-1", url = url, title = "Rumah di Ujung Jalan")
            val tracker = app.getTrackerInstance()
            tracker.startDownload(null, content, "test")

            val main = shadowOf(Looper.getMainLooper())
            var rounds = 0
            // Robolectric only records started services, so this polls for the intent, up to 200
            // rounds. Each round advances the main looper by 10 ms and sleeps 5 ms of real time so
            // that background threads can proceed.
            while (shadowOf(app).peekNextStartedService() == null && rounds++ < 200) {
                main.idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
            val intent = shadowOf(app).nextStartedService
            assertNotNull("download service started", intent)
            // Creating the service from the recorded intent and sending it a start command is what
            // actually runs the download.
            Robolectric.buildService(ExoplayerDownloadService::class.java, intent).create().startCommand(0, 1)

            rounds = 0
            // Polls up to 600 rounds of 20 ms of looper time. The assertion below fails if state 3
            // is never reached.
            while (tracker.getDownloadState(content) != 3 && rounds++ < 600) {
                main.idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
            }
            assertEquals(3, tracker.getDownloadState(content))
            val download = app.getDownloadManager().downloadIndex.getDownload("ep-cerita-1")
            // 44 + 1260 × 8000 = 10,080,044 bytes must be recorded in the download index.
            assertEquals(44L + 1260 * 8000, download?.bytesDownloaded)
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            // Takes the expected title from ExoPlayer's own string resource, and the notification
            // is matched by that title.
            val doneTitle = app.getString(com.google.android.exoplayer2.core.R.string.exo_download_completed)
            assertNotNull("completed notification in $notifications", notifications.firstOrNull { shadowOf(it).contentTitle == doneTitle })

            // the episode page (Budi signed in) updates the completed download's record with the catalog's fields,
            // and a progress update stores the new elapsed time in it
            val dao = app.getAppDatabase().downloadsDao()
            // Reads the record on the IO dispatcher, blocking the test thread, so it can be polled
            // by waitFor.
            fun row() = runBlocking(Dispatchers.IO) { dao.isDownloaded("ep-cerita-1") }
            openIndex("OPEN_CONTENT_PAGE", "ep-cerita-1")
            waitFor { row()?.content?.catalogTitle == "Cerita Malam" }
            assertEquals("Cerita Malam", row()?.content?.catalogTitle)
            // The 42_000 passed here is stored as 42 in the record's meta.timeElapsed.
            CacheUtils.updateTimeElapsed(MediaContentMapper.contentToNotificationData(content, entityType = "podcast", pageSource = "test"), 42_000)
            waitFor { row()?.content?.meta?.timeElapsed == 42L }
            assertEquals(42L, row()?.content?.meta?.timeElapsed)

            // the downloads page (the offline error's "downloads" button) lists it; its play button plays it
            val home = openIndex("OPEN_DOWNLOADS", null)
            // Finds the downloads list through the fragment's "DownloadsFragment" tag.
            val list = home.supportFragmentManager.findFragmentByTag("DownloadsFragment")!!.requireView().findViewById<RecyclerView>(noice.app.R.id.recyclerView)
            waitFor { list.adapter?.itemCount == 1 }
            val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            // Measuring and laying the list out at 1000 × 1000 makes it bind position 0. Without
            // that, findViewHolderForAdapterPosition returns null.
            list.measure(exactly, exactly); list.layout(0, 0, 1000, 1000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(noice.app.R.id.imgPlay).performClick()
            // Drains the started services in order until MediaService's intent appears, and first
            // throws if it never does.
            val play = generateSequence { shadowOf(home).nextStartedService }.first { it.component?.className == MediaService::class.java.name }
            Robolectric.buildService(MediaService::class.java, play).create().startCommand(0, 1)
            val mini = home.binding.miniPlayer.findViewById<TextView>(noice.app.R.id.title)
            waitFor { mini.text.toString() == "Rumah di Ujung Jalan" }
            assertEquals("Rumah di Ujung Jalan", mini.text.toString())
            // the full player's title line: a download keeps no season name, so it is empty, not "null"
            assertEquals("", home.findViewById<TextView>(noice.app.R.id.titlePlayer).text.toString())

            // removing it deletes the record and, as no one else keeps it, asks the service to remove the download
            DownloadUtils.removeDownload("ep-cerita-1")
            waitFor { row() == null }
            assertNull(row())
            // the service is asked after the delete, on the same IO coroutine
            var remove: Intent? = null
            // Keeps the first matching intent once found. Each poll drains all started services,
            // skipping the other actions.
            waitFor { remove = remove ?: generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == DownloadService.ACTION_REMOVE_DOWNLOAD }; remove != null }
            assertEquals("ep-cerita-1", remove?.getStringExtra(DownloadService.KEY_CONTENT_ID))
        } finally {
            // Destroys the player service and empties the queue, even on failure, so the next test
            // does not inherit them.
            MediaService.instance?.onDestroy()
            QueueManager.resetQueue()
        }
    }

    /** The track dialog of a download, open when the screen is recreated (a rotation), comes back with its title and tracks. */
    @Test
    fun trackDialogSurvivesRecreation() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java).also { opened += it }.setup()
        // Two AAC formats at 64 kbit/s and 128 kbit/s.
        val audio = TrackGroup(
            Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setAverageBitrate(64_000).build(),
            Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setAverageBitrate(128_000).build(),
        )
        // One non-adaptive group in which both tracks are handled and only the first is selected.
        val tracks = Tracks(listOf(Tracks.Group(audio, false, intArrayOf(C.FORMAT_HANDLED, C.FORMAT_HANDLED), booleanArrayOf(true, false))))
        DownloadDialogFragment.newInstance(noice.app.R.string.exo_download_description, tracks,
            TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT, false, false, {}, {}).show(screen.get().supportFragmentManager, "tracks")
        // Collects the dialog window's texts, and is null until the dialog is showing.
        fun shown() = (screen.get().supportFragmentManager.findFragmentByTag("tracks") as? DialogFragment)?.dialog?.window?.decorView?.let { texts(it) }
        waitFor { shown() != null }
        val before = shown()!!
        // The title contains "Mengunduh", and more than three texts means the tracks are listed as
        // well.
        assertTrue("title and two tracks in $before", before.contains("Mengunduh") && before.size > 3)
        screen.recreate()
        waitFor { shown() != null }
        // After recreation the restored dialog must show the same texts in the same order.
        assertEquals(before, shown())
    }
}
