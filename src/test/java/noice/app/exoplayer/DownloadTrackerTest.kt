package noice.app.exoplayer

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import noice.app.BaseApplication
import noice.app.modules.podcast.model.Content
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J25: an episode the stub back end lists is downloaded by ExoplayerDownloadService through the tracker, and its completion is notified. */
@RunWith(RobolectricTestRunner::class)
class DownloadTrackerTest {

    @Test
    fun episodeDownloadCompletes() {
        val server = StubServer.start(0)
        try {
            val app = ApplicationProvider.getApplicationContext<BaseApplication>()
            // the host's network counts as validated internet, as a phone's would
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
            val url = server.data().byId("contents", "ep-cerita-1").get("url").asString
            val content = Content(id = "ep-cerita-1", url = url)
            val tracker = app.getTrackerInstance()
            tracker.startDownload(null, content, "test")

            val main = shadowOf(Looper.getMainLooper())
            var rounds = 0
            while (shadowOf(app).peekNextStartedService() == null && rounds++ < 200) {
                main.idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
            val intent = shadowOf(app).nextStartedService
            assertNotNull("download service started", intent)
            Robolectric.buildService(ExoplayerDownloadService::class.java, intent).create().startCommand(0, 1)

            rounds = 0
            while (tracker.getDownloadState(content) != 3 && rounds++ < 600) {
                main.idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
            }
            assertEquals(3, tracker.getDownloadState(content))
            val download = app.getDownloadManager().downloadIndex.getDownload("ep-cerita-1")
            assertEquals(44L + 1260 * 8000, download?.bytesDownloaded)
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            val doneTitle = app.getString(com.google.android.exoplayer2.core.R.string.exo_download_completed)
            assertNotNull("completed notification in $notifications", notifications.firstOrNull { shadowOf(it).contentTitle == doneTitle })
        } finally {
            server.stop()
        }
    }
}
