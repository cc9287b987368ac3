/*
 * Opens the success page with a label and a ledger id, then checks the message built from the
 * label. The test registers itself on the default EventBus only around the detail button's click.
 * The single OpenIndexEvent received must carry OPEN_SUB_DETAIL_PAGE with the ledger id as its
 * data, and the page must then be finishing.
 */
package noice.app.subscription

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.fragment.SubscriptionSuccessPage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The VIP success page names the bought package and "view detail" opens the subscription page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionSuccessPageTest {
    private val opened = ArrayList<OpenIndexEvent>()

    @Subscribe
    fun onOpen(event: OpenIndexEvent) {
        opened.add(event)
    }

    @Test
    fun showsThePackageAndOpensItsDetail() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SubscriptionSuccessPage::class.java)
            .putExtra("LABEL", "VIP 30 hari").putExtra("LEDGER_ID", "us-1")
        val page = Robolectric.buildActivity(SubscriptionSuccessPage::class.java, intent).setup().get()
        assertEquals(page.getString(R.string.txn_success_message, "VIP 30 hari"), page.binding.txtMessage.text.toString())

        // A default @Subscribe method runs on the posting thread during post, so the event is
        // already in the list after the click; registering only around it keeps other events out
        // of the list.
        EventBus.getDefault().register(this)
        page.binding.btnViewDetail.performClick()
        EventBus.getDefault().unregister(this)
        assertEquals("OPEN_SUB_DETAIL_PAGE", opened.single().eventId)
        assertEquals("us-1", opened.single().data)
        assertTrue(page.isFinishing)
    }
}
