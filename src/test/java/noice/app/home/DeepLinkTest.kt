/*
 * Passes AppUtils.handleDeepLink a payload naming a genre and a sharer id, as the comment below
 * describes. It then polls up to 100 times, 50 ms apart, for the GenrePageFragment's channel list
 * to fill. The list must hold exactly the backend's channels tagged with that genre, and PrefUtils
 * must keep the sharer as the referrer.
 */
package noice.app.home

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.modules.indexpages.fragment.GenrePageFragment
import noice.app.utils.PrefUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppUtils

/** A resolved deep link (with a referrer) opens its content in the shell through OPEN_INDEX_ACTION. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun referralLinkToGenreOpensGenrePage() {
        val home = openShell()
        // What the attribution SDK hands over for a shared genre link carrying the sharer's id.
        AppUtils.handleDeepLink(JSONObject().put("deep_link_value", "g-story").put("deep_link_sub1", "genre")
            .put("deep_link_sub4", "u-sharer"))
        var list: RecyclerView? = null
        var rounds = 0
        // The loop ends once the list has items or after 100 rounds, about five seconds; while the
        // fragment or its view is missing, list stays null and polling goes on.
        while ((list?.adapter?.itemCount ?: 0) == 0 && rounds++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            val page = home.supportFragmentManager.findFragmentByTag(GenrePageFragment::class.java.simpleName)
            list = page?.view?.findViewById(R.id.channelRecycler)
        }
        assertNotNull("genre page", list)
        // The expected count comes from the backend's own data: channels whose genreIds contain
        // g-story. A channel with no genreIds array counts as not matching.
        val expected = server.data().list("channels").count { ch -> ch.getAsJsonArray("genreIds")?.any { it.asString == "g-story" } == true }
        assertEquals(expected, list!!.adapter!!.itemCount)
        assertEquals("u-sharer", PrefUtils.referrer_id)
    }
}
