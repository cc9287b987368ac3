/*
 * Drives the terms page the way the app launches it. The static start helper fires an intent,
 * which is read back from the application's shadow and used to build a fresh activity. The test
 * then waits for the web view, checks the toolbar title and the loaded asset URL, and confirms
 * that the asset is shipped with the app.
 */
package noice.app.profile

import android.webkit.WebView
import android.widget.TextView
import noice.app.R
import noice.app.modules.profile.PolicyTermsActivity
import noice.app.onboarding.OnbKit.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The terms link opens the terms page: its title and the bundled terms document. */
@RunWith(RobolectricTestRunner::class)
class PolicyTermsTest {
    @Test
    fun theTermsLinkShowsTheBundledTerms() {
        val app = RuntimeEnvironment.getApplication()
        // start only records the launch on the application, so the exact intent with its extras
        // can be read back and replayed.
        PolicyTermsActivity.start(app, "TYPE_TERMS_AND_CONDITION", "Settings_Page")
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PolicyTermsActivity::class.java, intent).setup().get()
        val web = { activity.findViewById<WebView>(R.id.webView) }
        // The lookup runs again on each poll, so a web view added after setup still counts.
        settle { web() != null }
        assertEquals(activity.getString(R.string.terms_and_condition), activity.findViewById<android.view.View>(R.id.toolbar).findViewById<TextView>(R.id.title).text.toString())
        val url = shadowOf(web()).lastLoadedUrl
        assertEquals("file:///android_asset/termsandcondition.html", url)
        assertEquals(true, app.assets.list("")!!.contains("termsandcondition.html"))
    }
}
