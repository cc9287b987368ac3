package noice.app.subscription

import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.host.texts
import noice.app.modules.coins.viewmodel.VipSubscriptionViewModel
import noice.app.modules.podcast.fragment.SubscriptionSuccessPage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ConfirmDialog
import unnamed.FragmentVipSubscriptionDialogBinding
import unnamed.VipSubscriptionDialog
import unnamed.WalletManager

/** A user with enough coins subscribes to VIP from the sheet; the coins pay for it and the success page opens. */
@RunWith(RobolectricTestRunner::class)
class VipSubscribeTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server

    @Test
    fun subscribesWithCoinsAndShowsTheSuccessPage() {
        WalletManager.refresh()
        val home = openShell()
        waitFor { WalletManager.getCoins() == 140 }

        val sheet = VipSubscriptionDialog.show(home.supportFragmentManager, null, "Profile_Page")
        waitFor { sheet.view != null }
        val binding = DataBindingUtil.getBinding<FragmentVipSubscriptionDialogBinding>(sheet.requireView())!!
        val terms = binding.tvTerms.text as Spanned
        val bold = terms.getSpans(0, terms.length, StyleSpan::class.java).map { terms.subSequence(terms.getSpanStart(it), terms.getSpanEnd(it)).toString() }
        assertEquals(listOf("Terms & Conditions", "FAQ"), bold)
        val packages = ViewModelProvider(sheet)[VipSubscriptionViewModel::class.java].subscriptionState
        waitFor { packages.selectedPrice.value?.label != null } // the packages arrived; the default (VIP 30 hari) is selected
        assertEquals("Harga: 100 koin", binding.tvPrice.text.toString()) // the price shown is the one charged, with its word
        assertEquals("Saldo kamu: 140 koin", binding.tvBalance.text.toString())
        val rows = listOf("VIP 30 hari", "100 Coins", "VIP 7 hari", "40 Coins") // the package list shows the server's prices
        waitFor { texts(binding.packageList).containsAll(rows) }
        waitFor { binding.packageList.childCount == 2 && (0 until 2).all { binding.packageList.getChildAt(it).visibility == android.view.View.VISIBLE } } // both rows drawn
        assertEquals(home.getString(noice.app.R.string.start_subscription), binding.btnUnlock.text.toString()) // the button says what it does

        confirmUnlock(sheet, binding)
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        var started: android.content.Intent? = null
        waitFor { started = app.nextStartedActivity; started?.component?.className == SubscriptionSuccessPage::class.java.name }

        assertEquals("VIP 30 hari", started!!.getStringExtra("LABEL"))
        assertEquals(40, WalletManager.getCoins()) // 140 - 100
        assertEquals("active", server.data().where("userSubscriptions", "userId", "u-budi").single().get("status").asString)
    }

    /** On a VIP chapter's page (Bab 1): its play tap offers the VIP sheet; once subscribed, the page reloads with the chapter open and plays it without the sheet. */
    @Test
    fun subscribingOpensTheVipChapter() {
        val (page, sheet, binding) = openChapterSheet()
        confirmUnlock(sheet, binding)
        waitFor { page.content?.isLocked == false }
        assertEquals(true, page.content?.hasPurchased)
        assertEquals(0, server.data().where("purchases", "entityId", "ep-buku-1").size) // opened by the subscription, not bought
        page.requireView().findViewById<android.view.View>(noice.app.R.id.playButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, page.childFragmentManager.findFragmentByTag("VipSubscriptionDialog"))
    }

    /** On the same chapter, buying just this chapter with coins opens it. */
    @Test
    fun buyingJustTheChapterOpensIt() {
        val (page, sheet, binding) = openChapterSheet()
        binding.packageList.getChildAt(2).performClick() // just this chapter, 30 coins
        confirmUnlock(sheet, binding)
        waitFor { page.content?.isLocked == false }
        assertEquals(1, server.data().where("purchases", "entityId", "ep-buku-1").size)
        assertEquals(110, WalletManager.getCoins())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Bab 1's page, locked, with its play tap's VIP sheet open on its three packages. */
    private fun openChapterSheet(): Triple<unnamed.EpisodeDetailFragment, VipSubscriptionDialog, FragmentVipSubscriptionDialogBinding> {
        WalletManager.refresh()
        val home = noice.app.host.openIndex("OPEN_CONTENT_PAGE", "ep-buku-1")
        val page = home.supportFragmentManager.fragments.filterIsInstance<unnamed.EpisodeDetailFragment>().single()
        waitFor { page.content?.isLocked == true && WalletManager.getCoins() == 140 }
        page.playOrUnlock()
        waitFor { (page.childFragmentManager.findFragmentByTag("VipSubscriptionDialog") as? VipSubscriptionDialog)?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("VipSubscriptionDialog") as VipSubscriptionDialog
        val binding = DataBindingUtil.getBinding<FragmentVipSubscriptionDialogBinding>(sheet.requireView())!!
        waitFor { binding.packageList.childCount == 3 } // VIP 30 hari (chosen), VIP 7 hari, just this chapter
        return Triple(page, sheet, binding)
    }

    /** The sheet's unlock button, then Yes on its confirmation. */
    private fun confirmUnlock(sheet: VipSubscriptionDialog, binding: FragmentVipSubscriptionDialogBinding) {
        binding.btnUnlock.performClick()
        var confirm: AlertDialog? = null
        waitFor { confirm = (sheet.childFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as? ConfirmDialog)?.dialog as? AlertDialog; confirm?.isShowing == true }
        confirm!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
}
