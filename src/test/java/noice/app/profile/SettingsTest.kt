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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J53: the settings page opened over home shows who is signed in; picking medium download quality is kept and marked. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var server: StubServer

    @Before fun up() { server = OnbKit.start("user").first }
    private var controller: org.robolectric.android.controller.ActivityController<HomeActivity>? = null

    // home collects app-wide events while it lives: it goes with the test
    @After fun down() { controller?.destroy(); OnbKit.stop(server) }

    @Test
    fun pickingMediumDownloadQualityIsKept() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        val user = Gson().fromJson("""{"id":"user-1","displayName":"Rina","userName":"rina"}""", User::class.java)
        val settings = ProfileSettingsFragment.newInstance(user)
        HomeActivity.addFragmentFromActivity(home, settings, "ProfileSettingsFragment")
        settle { settings.view != null }
        val page = settings.requireView()
        assertEquals(home.getString(R.string.you_entered_as, "Rina"), page.findViewById<TextView>(R.id.enteredAs).text.toString())

        page.findViewById<android.view.View>(R.id.mediumQualityLayout).performClick()
        settle { true }
        assertEquals("medium", PrefUtils.downloadQuality())
        assertEquals(home.getColor(R.color.dull_yellow), page.findViewById<TextView>(R.id.mediumBitRate).currentTextColor)
    }
}
