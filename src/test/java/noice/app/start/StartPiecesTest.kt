package noice.app.start

import android.app.Activity
import android.app.Application
import android.os.Looper
import noice.app.modules.onboarding.activity.CustomSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The part of the start that runs before BaseApplication joins the build: the branded splash
 * answers OK when its time is up. (StartTest in pending/ runs the whole start.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartPiecesTest {

    @Test
    fun customSplashAnswersOk() {
        val splash = Robolectric.buildActivity(CustomSplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CustomSplashActivity.SHOW_MILLIS + 100))
        assertTrue(splash.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(splash.get()).resultCode)
    }
}
