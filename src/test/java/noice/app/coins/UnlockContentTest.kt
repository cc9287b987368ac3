/*
 * Runs two purchase flows for the locked episode ep-buku-2 against a stub server. The first
 * fetches the episode over HTTP, calls ContentNavigator.checkPlaybackAccess, which the test
 * expects to return false and open PurchaseContentDialog. It then taps the Compose listen node,
 * confirms the AlertDialog, and receives the bought Content through its own @Subscribe method. The
 * second runs the same steps from the episode page, then checks that the page holds the content
 * unlocked and that its play button no longer adds the sheet.
 */
package noice.app.coins

import androidx.appcompat.app.AlertDialog
import android.os.Looper
import com.google.gson.Gson
import noice.app.R
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ContentNavigator
import unnamed.PurchaseContentDialog
import unnamed.WalletManager

/** Playing an early-access episode offers it for coins; confirming buys it, the coins are spent and the episode is open. */
@RunWith(RobolectricTestRunner::class)
class UnlockContentTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server
    /**
     * Collects each Content posted while this object is registered on EventBus, in arrival order.
     */
    private val bought = ArrayList<Content>()

    /**
     * EventBus calls this for every Content posted while the test is registered, which is only
     * between the register and unregister calls in the first test.
     */
    @Subscribe
    fun onBought(content: Content) {
        bought.add(content)
    }

    @Test
    fun earlyAccessEpisodeIsBoughtWithCoins() {
        // Read from PrefUtils with !!, so the test throws at once if no token is saved.
        val token = PrefUtils.accessToken!!
        WalletManager.reset() // nothing (the profile tab) has loaded the wallet yet
        val home = openShell()
        // Fetched straight from the catalog API with the bearer token, and its data object is
        // mapped by Gson. The asserts below expect this object to stay locked while the posted
        // Content arrives unlocked.
        val episode = Gson().fromJson(get("catalog-api/content/ep-buku-2", token).getAsJsonObject("data"), Content::class.java)

        assertFalse(ContentNavigator.checkPlaybackAccess(home, home.supportFragmentManager, episode, "Episode_Page", ""))
        waitFor { home.supportFragmentManager.findFragmentByTag("PurchaseContentDialog") != null }
        waitFor { WalletManager.getCoins() == 140 } // the sheet loads the wallet it shows
        val sheet = home.supportFragmentManager.findFragmentByTag("PurchaseContentDialog") as PurchaseContentDialog
        // Registration happens after the sheet appears and before the tap, so only the purchase's
        // event is collected.
        EventBus.getDefault().register(this)
        val listen = home.getString(R.string.listen_content)
        // tapText throws "nothing to tap" if the Compose tree lacks the node, so the test first
        // waits for the listen text to be drawn.
        waitFor { findNode(sheet.dialog!!.window!!.decorView) { it.shows(listen) } != null } // its Compose content is drawn
        tapText(sheet.dialog!!.window!!.decorView, listen)
        // The newest dialog turning into an AlertDialog marks the confirmation step, and its
        // positive button confirms the buy.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { bought.isNotEmpty() }
        EventBus.getDefault().unregister(this)

        assertEquals(true, episode.isLocked)
        assertEquals(true, bought.single().hasPurchased)
        assertEquals(false, bought.single().isLocked) // the page's locked chapters open for her
        assertEquals(90, WalletManager.getCoins()) // 140 - 50
        // Exactly one purchase record for the episode is expected.
        assertEquals(1, server.data().where("purchases", "entityId", "ep-buku-2").size)
    }

    /** On a locked chapter's page the play tap offers the purchase; once bought, the page holds it open and its play tap offers it no more. */
    @Test
    fun boughtChapterPageStopsOfferingThePurchase() {
        // WalletManager is reached without an instance, so a balance left by another test would
        // remain unless it is reset here.
        WalletManager.reset()
        val home = noice.app.host.openIndex("OPEN_CONTENT_PAGE", "ep-buku-2")
        val page = home.supportFragmentManager.fragments.filterIsInstance<unnamed.EpisodeDetailFragment>().single()
        waitFor { page.content?.isLocked == true }
        // playOrUnlock is called on the fragment directly, not through a button.
        page.playOrUnlock()
        waitFor { page.childFragmentManager.findFragmentByTag("PurchaseContentDialog") != null }
        val sheet = page.childFragmentManager.findFragmentByTag("PurchaseContentDialog") as PurchaseContentDialog
        val listen = home.getString(R.string.listen_content)
        // Both the loaded balance of 140 and the drawn listen node are required before the tap.
        waitFor { WalletManager.getCoins() == 140 && findNode(sheet.dialog!!.window!!.decorView) { it.shows(listen) } != null }
        tapText(sheet.dialog!!.window!!.decorView, listen)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { page.content?.isLocked == false }
        assertEquals(true, page.content?.hasPurchased)
        // The sheet must be gone before the play tap, so the null check below reflects what the
        // tap does and not the earlier sheet.
        waitFor { page.childFragmentManager.findFragmentByTag("PurchaseContentDialog") == null }
        page.requireView().findViewById<android.view.View>(R.id.playButton).performClick() // plays: no sheet again
        // Commits any fragment transaction the play tap posted, so a new sheet would already be
        // findable.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, page.childFragmentManager.findFragmentByTag("PurchaseContentDialog"))
    }

    /**
     * Plain URLConnection GET to the stub server with a bearer token. The whole body is read as
     * text and parsed; a failed request throws from getInputStream, and a body that is not a JSON
     * object throws from asJsonObject.
     */
    private fun get(path: String, token: String): com.google.gson.JsonObject {
        val conn = java.net.URL(server.baseUrl() + path).openConnection()
        conn.setRequestProperty("Authorization", "Bearer $token")
        return com.google.gson.JsonParser.parseString(conn.getInputStream().reader().readText()).asJsonObject
    }

    /**
     * Checks first, then pumps the main looper and sleeps 50 ms each round, failing with "timed
     * out" after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
