package noice.app.workmanager

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import noice.app.BaseApplication
import noice.app.host.StubBackend
import noice.app.live.logIn
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChannelPodcastRepository

/**
 * Through the app's own workers against the stand-in back end: the integrity check
 * ends with the server's verdict, and stored listening events reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundSyncTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun setUp() {
        val user = JsonObject().apply { addProperty("id", "u-sync"); addProperty("userType", "user") }
        server.data().insert("users", user)
        logIn(server, "u-sync") // with the profile: the events table is read by its id
        // What the startup provider does on a device: WorkManager set up before the app enqueues work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        error("timed out")
    }

    @Test
    fun integrityCheckGetsTheServersVerdict() {
        PlayIntegrityWorker.enqueue()
        val info = waitFor {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(PlayIntegrityWorker::class.java.simpleName).get()
                .firstOrNull { it.state.isFinished }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        // No Play services on this device: no token is asked for and the server's verdict says so.
        assertEquals("UNSUPPORTED", server.data().byId("users", "u-sync")["integrityFlag"].asString)
    }

    private val dao get() = BaseApplication.getInstance().getAppDatabase().eventsDao()
    private val play = EventPost("play", Payload(entityId = "ep-1", entityType = "content", entitySubType = "podcast",
        pageSource = "test", sessionId = "s1", totalDuration = 60), contentId = "ep-1", userId = "u-sync", id = 1)

    // Room refuses the main thread, as the app's own writers know.
    private fun <T> offMain(block: () -> T): T {
        var result: T? = null
        Thread { result = block() }.apply { start(); join() }
        return result!!
    }

    /** Runs the EventWorker as a device does, off the main thread, whose queue runs meanwhile. */
    private fun runEventWorker(): WorkInfo {
        val request = OneTimeWorkRequest.from(EventWorker::class.java)
        val worker = Thread { WorkManager.getInstance(app).enqueue(request) }.apply { start() }
        waitFor { worker.takeUnless { it.isAlive } }
        return WorkManager.getInstance(app).getWorkInfoById(request.id).get()!!
    }

    @Test
    fun storedEventsReachTheServer() {
        offMain { dao.insertEvent(play) }
        runEventWorker()
        val events = waitFor { server.data().where("listeningEvents", "owner", "u-sync").takeIf { it.isNotEmpty() } }
        assertEquals("play", events[0]["event"].asString)
    }

    /** The server down: the work stays queued for a retry with its event stored (it reported success before the post). */
    @Test
    fun aFailedUploadIsRetried() {
        offMain { dao.insertEvent(play) }
        server.stop()
        assertEquals(WorkInfo.State.ENQUEUED, runEventWorker().state)
        assertEquals(listOf(1), offMain { dao.getEvents() }.map { it.id })
    }

    /** A pause of ep-1 stored while its play was out: the play, sent, is deleted by its id; the pause stays (not by content id). */
    @Test
    fun sentEventsAreDeletedByTheirIds() {
        offMain { dao.insertEvent(play); dao.insertEvent(play.copy(event = "pause", id = 2)) }
        ChannelPodcastRepository().postEvents(listOf(play))
        val left = waitFor { offMain { dao.getEvents() }.takeIf { it.size < 2 } }
        assertEquals(listOf(2), left.map { it.id })
    }
}
