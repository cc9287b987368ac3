/*
 * Tests the coin top-up screen against a stub server, signing in by saving a token the server
 * issues. The first test waits for the package list and the balance, taps the buy area, waits for
 * the view model's loading flag to clear, then checks the wallet balance, the user's single
 * transaction, the stored server key and that the screen is still open. The second stops the
 * server before launch and expects the list to be hidden and the empty view shown.
 */
package noice.app.coins

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.coins.viewmodel.CoinTopUpViewModel
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CoinPackageAdapter

/** The top-up screen lists the coin packages and the balance; a buy finds no store and stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class CoinTopUpTest {
    /**
     * No user is passed here; each test signs in itself through PrefUtils.saveAccessToken.
     */
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun topUpListsPackagesAndABuyStaysUnpaid() {
        val user = server.data().byId("users", "u-budi")
        // The token is saved before buildActivity, so it is already stored when setup() runs the
        // activity's create and resume.
        PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
        val controller = Robolectric.buildActivity(CoinTopUpActivity::class.java).setup()
        val activity = controller.get()
        val list = firstList(activity.window.decorView)!!
        val coins = activity.findViewById<TextView>(R.id.coins)
        waitFor { list.adapter!!.itemCount > 0 && coins.text.toString() == "140" } // 120 coins + 20 free coins

        val adapter = list.adapter as CoinPackageAdapter
        assertEquals(listOf("50 Koin", "200 Koin"), adapter.items.map { it.name })
        assertEquals(3, adapter.itemCount) // the packages and the terms row

        activity.findViewById<View>(R.id.bottomLayout).performClick()
        // ViewModelProvider(this) looks in the activity's own ViewModelStore with the default key
        // for the class, so it returns the instance stored there for CoinTopUpViewModel.
        val viewModel = controller.get().viewModels()
        // A loading value that is still null keeps the poll going, as true does; only false ends
        // it.
        waitFor { viewModel.loading.value == false }
        // The balance stays at 120, so the buy added no coins to the wallet.
        assertEquals(120, server.data().byId("wallets", "w-budi").get("coinBalance").asInt)
        assertEquals(1, server.data().where("transactions", "userId", "u-budi").size)
        assertTrue(server.data().doc("apiConfig").has("serverPublicKey")) // the top-up asked the server's key (api-config)
        assertFalse(activity.isFinishing)
    }

    /** With the server down the page shows its empty view, the packages' failure an error result (it escaped as a crash). */
    @Test
    fun packagesThatFailShowTheEmptyView() {
        PrefUtils.saveAccessToken(server.data().issueTokens(server.data().byId("users", "u-budi")).get("accessToken").asString)
        // The token issued above stays saved; only the server goes away, so the screen's requests
        // fail.
        server.stop()
        val activity = Robolectric.buildActivity(CoinTopUpActivity::class.java).setup().get()
        // The !! throws at once if the window has no RecyclerView yet, which fails the test
        // instead of waiting.
        waitFor { firstList(activity.window.decorView)!!.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyView).visibility)
    }

    private fun CoinTopUpActivity.viewModels(): CoinTopUpViewModel =
        androidx.lifecycle.ViewModelProvider(this)[CoinTopUpViewModel::class.java]

    /**
     * Depth-first in child order, counting the view itself; returns the first RecyclerView found
     * or null.
     */
    private fun firstList(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) firstList(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Same loop as in the other tests, with a 10-second deadline.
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
