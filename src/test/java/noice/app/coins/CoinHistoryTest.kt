/*
 * Posts an OPEN_COIN_HISTORY index event on the default EventBus from the home shell and waits for
 * the history fragment's list to show its single transaction row. It then taps that row, submits
 * the TransactionBottomSheet and waits for the detail dialog to show the reference TX0001. The
 * private texts and waitFor helpers walk view trees and pump the main looper.
 */
package noice.app.coins

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CoinHistoryFragment
import unnamed.CoinTransactionDetailFragment
import unnamed.TransactionBottomSheet

/** The coin balance opens the transaction history with the user's transactions; tapping one shows its detail. */
@RunWith(RobolectricTestRunner::class)
class CoinHistoryTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server

    @Test
    fun historyListsTransactionsAndOpensOne() {
        val home = openShell()

        EventBus.getDefault().post(OpenIndexEvent("OPEN_COIN_HISTORY", false))
        var history: CoinHistoryFragment? = null
        // The fragment is added asynchronously, so it is looked up again each round until it
        // exists and has created its view.
        waitFor { history = home.supportFragmentManager.fragments.filterIsInstance<CoinHistoryFragment>().firstOrNull(); history?.view != null }
        val list = history!!.requireView().findViewById<RecyclerView>(R.id.coinHistoryList)
        // Waits for exactly one row; a second transaction would keep the poll going until the
        // timeout.
        waitFor { list.childCount == 1 }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Top up", "+140")))

        list.getChildAt(0).performClick()
        waitFor { history!!.childFragmentManager.fragments.any { it is TransactionBottomSheet && it.view != null } }
        val sheet = history!!.childFragmentManager.fragments.filterIsInstance<TransactionBottomSheet>().single()
        sheet.requireView().findViewById<View>(R.id.submitButton).performClick()
        // Any null along the dialog, window and decor view chain counts as no text, so polling
        // goes on until the detail dialog shows TX0001.
        waitFor {
            val detail = history!!.childFragmentManager.fragments.filterIsInstance<CoinTransactionDetailFragment>().singleOrNull()
            (detail?.dialog?.window?.decorView?.let { texts(it) } ?: emptyList<String>()).contains("TX0001")
        }
    }

    /**
     * Depth-first collection of every TextView's text in child order, EditText included since it
     * extends TextView; other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Checks the condition before pumping. Each round runs pending main-looper work, then sleeps
     * 50 ms so replies from off the main thread can arrive. After 20 seconds check throws
     * IllegalStateException("timed out").
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
