/*
 * Builds CommunityGuidelinesActivity under a plain Application and reads the text of
 * R.id.txtGuidelines.
 */
package noice.app.live

import android.app.Application
import android.widget.TextView
import noice.app.R
import noice.app.modules.live.activity.CommunityGuidelinesActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live room's community guidelines open and show the guideline text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityGuidelinesActivityTest {
    @Test
    fun showsTheGuidelines() {
        val activity = Robolectric.buildActivity(CommunityGuidelinesActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.txtGuidelines).text.toString()
        // Only the heading is checked, so other edits to the guideline body keep the test passing;
        // the full text is the failure message.
        assertTrue(text, text.startsWith("Panduan Komunitas Live"))
    }
}
