/*
 * Each test builds a home activity and lays a settings fragment over it, for a user parsed from
 * JSON, then works through that fragment's view once it exists. One test seeds the cache
 * directory, reads the size shown, clears the cache through its confirmation dialog and checks
 * that the file is gone. The other checks the signed-in line, then checks that picking medium
 * quality is saved in preferences and highlighted. The home controller is kept in a field so that
 * teardown can destroy it along with the stub server.
 */
package noice.app.profile

import android.widget.TextView
import com.google.gson.Gson
import noice.app.R
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.profile.fragment.ProfileSettingsFragment
import noice.app.onboarding.OnbKit
import noice.app.onboarding.OnbKit.settle
import noice.app.utils.PrefUtils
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import noice.app.host.HostStorageStats

/** The settings page opened over home shows who is signed in; picking medium download quality is kept and marked;
 *  the app's cache shows its size (the system's storage statistics as the host answers them) and clearing it empties it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostStorageStats::class])
class SettingsTest {
    private lateinit var server: StubServer

    /**
     * OnbKit.start returns a pair, and only its first element, the running server, is kept.
     */
    @Before fun up() { server = OnbKit.start("user").first }
    private var controller: org.robolectric.android.controller.ActivityController<HomeActivity>? = null

    // home collects app-wide events while it lives: it goes with the test
    @After fun down() { controller?.destroy(); OnbKit.stop(server) }

    private fun open(): android.view.View {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Only id, displayName and userName are set; displayName feeds the line checked against
        // you_entered_as.
        val user = Gson().fromJson("""{"id":"user-1","displayName":"Rina","userName":"rina"}""", User::class.java)
        val settings = ProfileSettingsFragment.newInstance(user)
        HomeActivity.addFragmentFromActivity(controller!!.get(), settings, "ProfileSettingsFragment")
        settle { settings.view != null }
        return settings.requireView()
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        // 5000 bytes under cacheDir must show as "5.0 kB", so sizes are formatted in 1000-byte
        // units with one decimal.
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "pages").apply { writeBytes(ByteArray(5000)) }
        val page = open()
        val size = page.findViewById<TextView>(R.id.noiceCacheSizeValue)
        assertTrue(settle { size.visibility == android.view.View.VISIBLE })
        assertEquals("5.0 kB", size.text.toString())

        page.findViewById<android.view.View>(R.id.deleteCacheLayout).performClick()
        // Clearing asks first; the positive button of the newest alert dialog confirms it.
        settle { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The label is polled because the change to "0 B" need not be immediate; the file must
        // also be gone afterwards.
        assertTrue(settle { size.text.toString() == "0 B" })
        assertFalse(file.exists())
    }

    @Test
    fun pickingMediumDownloadQualityIsKept() {
        val page = open()
        val home = controller!!.get()
        assertEquals(home.getString(R.string.you_entered_as, "Rina"), page.findViewById<TextView>(R.id.enteredAs).text.toString())

        page.findViewById<android.view.View>(R.id.mediumQualityLayout).performClick()
        // settle is given a condition that already holds, so it is called only for the work it
        // runs before returning.
        settle { true }
        assertEquals("medium", PrefUtils.downloadQuality())
        assertEquals(home.getColor(R.color.dull_yellow), page.findViewById<TextView>(R.id.mediumBitRate).currentTextColor)
    }
}
