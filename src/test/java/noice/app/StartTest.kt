package noice.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import noice.app.host.deviceOnline
import noice.app.modules.onboarding.activity.CustomSplashActivity
import noice.app.modules.onboarding.activity.OnBoardingActivity
import noice.app.modules.onboarding.activity.SplashActivity
import noice.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: the real Application boots against the stub back end (started here, the app pointed at
 * it by the noice.api.base / noice.cdn.base settings), SplashActivity runs from the launcher intent
 * (guest token, remote config) and a first-time user is routed to onboarding, which shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartRoutesToOnboarding() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        assertTrue(BaseApplication.application === app)
        deviceOnline(app)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()

        // The branded splash is shown for a result; it answers OK when its time is up.
        val forResult = shadowOf(splash.get()).nextStartedActivityForResult
        assertEquals(CustomSplashActivity::class.java.name, forResult.intent.component?.className)
        val custom = Robolectric.buildActivity(CustomSplashActivity::class.java, forResult.intent).setup()
        settleUntil { custom.get().isFinishing }
        shadowOf(splash.get()).receiveResult(forResult.intent, shadowOf(custom.get()).resultCode, Intent())

        // Guest token and remote config come from the stub; then the first screen is chosen.
        var next: Intent? = null
        settleUntil {
            splash.get().window.decorView.viewTreeObserver.dispatchOnPreDraw()
            next = shadowOf(splash.get()).nextStartedActivity
            next != null
        }
        assertEquals(OnBoardingActivity::class.java.name, next!!.component?.className)
        assertNotNull(server!!.data().list("users").firstOrNull { it.get("userType")?.asString == "guest" })

        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, next).setup()
        assertTrue(onboarding.get().findViewById<android.view.View>(R.id.viewPager).isShown)
    }

    /** A signed-in user's start (as after a phone sign-in: a full birth date, no genres stored) runs the
     *  Application's background setup past the user's attributes to the Firestore timer read. */
    @Test
    fun signedInStartRunsTheSetupToTheTimerRead() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "noice.app.firebaseinitprovider")
        val timer = com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("Timer").document("RadioUser")
        timer.set(mapOf("interval" to 45L))
        noice.app.utils.PrefUtils.saveUser(noice.app.model.user.User().apply { id = "u-budi"; userName = "budi_dengar"; dob = "1990-07-01" })
        noice.app.utils.PrefUtils.setLoggedIn(true)
        try {
            app.onCreate()
            settleUntil { unnamed.PlayerState.radioTimerIntervalMillis == 45_000L }
        } finally {
            timer.delete(); unnamed.PlayerState.setTimerInterval(30_000L)
            com.google.firebase.FirebaseApp.clearInstancesForTest()
        }
    }

    /** Runs the main looper, giving the app's background work time to post back. */
    private fun settleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    companion object {
        private var server: StubServer? = null

        /** Before Robolectric creates the Application: the stub starts and the settings point at it. */
        @JvmStatic
        @BeforeClass
        fun startStub() {
            server = StubServer.start(0).also {
                System.setProperty("noice.api.base", it.baseUrl())
                System.setProperty("noice.cdn.base", it.cdnUrl())
            }
        }

        @JvmStatic
        @AfterClass
        fun stopStub() {
            server?.stop()
            System.clearProperty("noice.api.base")
            System.clearProperty("noice.cdn.base")
        }
    }
}
