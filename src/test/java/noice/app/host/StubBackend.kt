package noice.app.host

import android.os.Looper
import androidx.lifecycle.LiveData
import java.time.Duration
import noice.app.live.logIn
import noice.app.live.logOut
import noice.stub.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PubNubController
import unnamed.WalletManager

/**
 * The stub back end of one test (`@get:Rule val backend = StubBackend()`): before the test's own @Before the stub runs,
 * the device is online and the app talks to the stub (noice.api.base / noice.cdn.base); after the test's own @After
 * the shells it opened (openShell) end, Compose's last frame runs, the stub stops and the settings go. With [user], that stub user is logged in for the test
 * and out after it (the app keeps its session in memory across the tests of one run).
 */
class StubBackend(private val user: String? = null) : ExternalResource() {
    lateinit var server: StubServer
        private set

    override fun before() {
        server = start()
        user?.let { logIn(server, it) }
    }

    override fun after() {
        stop(server)
        if (user != null) logOut()
    }

    companion object {
        fun start(): StubServer {
            // The wallet's LiveData (a static) posts to the main looper, whose queue is dropped between tests: a post dropped
            // so stays pending and swallows every later one (no screen would hear the wallet again); it is delivered here.
            val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
            val wallet = WalletManager::class.java.getDeclaredField("liveWallet").apply { isAccessible = true }.get(WalletManager)
            if (pending.get(wallet) !== LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
                (LiveData::class.java.getDeclaredField("mPostValueRunnable").apply { isAccessible = true }.get(wallet) as Runnable).run()
            val server = StubServer.start(0)
            deviceOnline(RuntimeEnvironment.getApplication())
            System.setProperty("noice.api.base", server.baseUrl())
            System.setProperty("noice.cdn.base", server.cdnUrl())
            return server
        }

        fun stop(server: StubServer, lastFrame: Boolean = true) {
            while (opened.isNotEmpty()) opened.removeAt(opened.size - 1).destroy()
            // The app's PubNub client and its message flow are statics that outlive the test, and the main looper's queue is dropped
            // between tests: a collector of the flow (no buffer: each value waits until every collector took the last) whose
            // resumption or cancellation was queued there would hold every later value, and no later test would hear PubNub.
            // The client ends here and what its last events queued on the main thread runs in this test.
            if (PubNubController.messageFlow.subscriptionCount.value > 0) {
                PubNubController.destroy()
                repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            }
            // a frame Compose asked for runs now: its frame dispatcher outlives the test, a lost frame would stall later ones
            if (lastFrame) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            runCatching { server.stop() } // a test may have stopped it to see the app offline
            System.clearProperty("noice.api.base")
            System.clearProperty("noice.cdn.base")
        }
    }
}
