package noice.app.start

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import noice.app.modules.onboarding.activity.CustomSplashActivity
import noice.stub.StubServer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The parts of the start that run before BaseApplication joins the build: the remote config the
 * splash reads comes from the stub back end named by the noice.api.base setting, and the branded
 * splash answers OK when its time is up. (StartTest in pending/ runs the whole start.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartPiecesTest {

    @Test
    fun remoteConfigComesFromTheStub() {
        val config = Firebase.remoteConfig
        val task = config.fetchAndActivate()
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(task.isSuccessful)
        val android = JSONObject(config.getString("app_config"))
            .getJSONObject("app_update_config").getJSONObject("android")
        assertEquals(server!!.data().doc("remoteConfig").getAsJsonObject("app_config")
            .getAsJsonObject("app_update_config").getAsJsonObject("android")
            .get("current_app_version_code").asInt, android.getInt("current_app_version_code"))
    }

    @Test
    fun customSplashAnswersOk() {
        val splash = Robolectric.buildActivity(CustomSplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CustomSplashActivity.SHOW_MILLIS + 100))
        assertTrue(splash.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(splash.get()).resultCode)
    }

    companion object {
        private var server: StubServer? = null

        @JvmStatic
        @BeforeClass
        fun startStub() {
            server = StubServer.start(0).also { System.setProperty("noice.api.base", it.baseUrl()) }
        }

        @JvmStatic
        @AfterClass
        fun stopStub() {
            server?.stop()
            System.clearProperty("noice.api.base")
        }
    }
}
