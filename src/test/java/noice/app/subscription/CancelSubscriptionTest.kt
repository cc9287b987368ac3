/*
 * Signs in as the stub user u-sari, fetches the first active subscription over plain HTTP and
 * hands it as an extra to the detail activity. Tapping unsubscribe starts the cancel activity for
 * a result, and the test builds that activity itself from the captured intent. It then taps the
 * footer button, confirms the dialog and expects RESULT_OK. Fed back to the detail page, that
 * result must leave its view model's subscription marked cancelled.
 */
package noice.app.subscription

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.coins.tapNode
import noice.app.coins.tapText
import noice.app.host.StubBackend
import noice.app.modules.coins.model.UserSubscription
import noice.app.modules.subscription.activity.PackageDetailActivity
import noice.app.modules.subscription.activity.SubscriptionCancelActivity
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The package detail page of an active VIP subscription leads to the cancel page; confirming marks it cancelled. */
@RunWith(RobolectricTestRunner::class)
class CancelSubscriptionTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun detailPageCancelsTheSubscription() {
        // byId reads the user record the stub already holds, so no insert is needed.
        val token = server.data().issueTokens(server.data().byId("users", "u-sari")).get("accessToken").asString
        PrefUtils.saveAccessToken(token)
        val conn = java.net.URL(server.baseUrl() + "subscription-api/user-subscription").openConnection()
        conn.setRequestProperty("Authorization", "Bearer $token")
        // data[0] is taken as the active subscription; an empty array throws here.
        val active = JsonParser.parseString(conn.getInputStream().reader().readText()).asJsonObject.getAsJsonArray("data")[0]
        val subscription = Gson().fromJson(active, UserSubscription::class.java)
        val detail = Robolectric.buildActivity(PackageDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), PackageDetailActivity::class.java).putExtra("USER_SUBSCRIPTION", subscription)).setup().get()
        // Idling the main looper lets the first composition and any posted work run before the
        // semantics tree is searched.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("VIP 30 hari", findNode(detail.window.decorView) { it.shows("VIP 30 hari") }?.config?.get(SemanticsProperties.Text)?.single()?.text)

        tapText(detail.window.decorView, detail.getString(R.string.unsubscribe))
        // The launch is only recorded, so the cancel page is built by hand from the captured
        // intent.
        val request = shadowOf(detail).nextStartedActivityForResult
        val cancel = Robolectric.buildActivity(SubscriptionCancelActivity::class.java, request.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        tapNode(cancel.window.decorView) { it.shows(cancel.getString(R.string.unsubscribe)) && it.positionInRoot.y > cancel.window.decorView.height / 2 } // the footer button, not the back button above
        waitFor("confirm dialog did not open") { ShadowDialog.getLatestDialog()?.isShowing == true }
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, cancel.getString(R.string.yes))
        waitFor("cancel page did not finish") { cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)

        // The result is delivered by hand with the original request intent and no data; it is the
        // only path back to the detail page here.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, detail.getViewModel().userSubscription.value?.isCancelled)
    }

    /** Idles the main looper until [done]; state written outside a composition is handed to Compose as its test harness does. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The condition is checked before the 20-second deadline, so one that already holds
        // returns at once. Each round flushes snapshot changes, idles the looper and sleeps 50 ms.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { what }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
