/*
 * Edits the remote config document the StubBackend serves so this build falls inside the
 * forced-update range, sets the store version the HostAppUpdate shadow reads, and launches
 * SplashActivity with the package's launch intent. It waits for an intent started for a result
 * that names ForceUpdateActivity, then checks that the last recorded update state has the
 * immediate flow visible.
 */
package noice.app.onboarding

import android.content.Intent
import noice.app.host.HostAppUpdate
import noice.app.host.StubBackend
import noice.app.host.waitFor
import noice.app.modules.onboarding.activity.ForceUpdateActivity
import noice.app.modules.onboarding.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start: remote config forces this build (224) to update and the store offers 230, so the splash opens the
 *  forced prompt and the store's update flow is the immediate one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostAppUpdate::class])
class SplashUpdateTest {
    @get:Rule
    val backend = StubBackend()

    /**
     * The store version is a JVM-wide system property, so it is cleared after each test.
     */
    @After
    fun clearStore() {
        System.clearProperty("noice.update.storeVersion")
    }

    @Test
    fun forcedUpdateOpensThePrompt() {
        // The nested objects must already exist in the served document, because getAsJsonObject
        // returns null for a missing key and the next call would throw. A minimum of 220 and a
        // maximum of 230 bracket build 224.
        backend.server.data().doc("remoteConfig").getAsJsonObject("app_config").getAsJsonObject("app_update_config").getAsJsonObject("android").apply {
            addProperty("minForceUpdateVersionCode", 220); addProperty("maxForceUpdateVersionCode", 230); addProperty("current_app_version_code", 230)
        }
        System.setProperty("noice.update.storeVersion", "230")
        val app = RuntimeEnvironment.getApplication()
        // The launch intent makes the splash start as it would from the launcher.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

        var started: Intent? = null
        // Each nextStartedActivityForResult call takes one queued intent, so intents for other
        // activities are dropped until ForceUpdateActivity's appears.
        waitFor { shadowOf(splash).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == ForceUpdateActivity::class.java.name }?.also { started = it } != null }
        assertEquals(ForceUpdateActivity::class.java.name, started?.component?.className)
        assertTrue(HostAppUpdate.last!!.isImmediateFlowVisible)
    }
}
