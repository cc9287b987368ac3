/*
 * Opens the in-app browser on the stub server's coin-history URL and checks that the WebView was
 * told to load it. It then calls the activity's onJsEvent with a transaction_details payload and
 * polls until the CoinTransactionDetailFragment dialog shows the reference TX0001. Finally it
 * checks the status label, the coin amount and the price shown in that dialog.
 */
package noice.app.coins

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CoinTransactionDetailFragment

/** The coin history page (in the in-app browser) asks for a transaction's detail; the sheet shows it from the server. */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun historyPageOpensTheTransactionDetail() {
        val user = server.data().byId("users", "u-budi")
        // The token is saved before the activity is built, so the browser and the detail sheet run
        // as that signed-in user.
        PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
        val intent = Intent(ApplicationProvider.getApplicationContext(), InAppBrowserActivity::class.java)
            .putExtra("URL", server.baseUrl() + "coin-history").putExtra("BROWSER_TITLE", "Riwayat Koin")
        val browser = Robolectric.buildActivity(InAppBrowserActivity::class.java, intent).setup().get()
        // the page it was opened for is loaded
        assertEquals(server.baseUrl() + "coin-history", shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // The payload names ledger tx-1 with an empty transaction type; the loop below waits for
        // the reference shown for that ledger.
        browser.onJsEvent("transaction_details", """{"ledgerId":"tx-1","transactionType":""}""")
        var texts = emptyList<String>()
        val end = System.currentTimeMillis() + 10_000
        // The sheet is added asynchronously, so each round pumps the looper, sleeps, then looks
        // the fragment up again. The timeout message carries the last texts read.
        while (!texts.contains("TX0001")) {
            check(System.currentTimeMillis() < end) { "detail not shown: $texts" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            val sheet = browser.supportFragmentManager.fragments.filterIsInstance<CoinTransactionDetailFragment>().singleOrNull()
            texts = sheet?.dialog?.window?.decorView?.let { texts(it) } ?: emptyList()
        }
        // The status is matched against the status_top_up string resource rather than a literal.
        assertTrue(texts.toString(), texts.contains(browser.getString(R.string.status_top_up)))
        assertTrue(texts.toString(), texts.contains("+140")) // 120 coins and 20 free coins
        assertTrue(texts.toString(), texts.contains("Rp 60.000"))
    }

    /**
     * Depth-first collection of TextView texts in child order, EditText included; other leaf views
     * add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
