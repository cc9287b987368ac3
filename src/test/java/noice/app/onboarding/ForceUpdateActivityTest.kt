/*
 * Builds two ForceUpdateActivity instances under a plain Application, so the app's own Application
 * class does not run, and checks the result code each way out sets. The first instance also checks
 * the title text before its update button is clicked.
 */
package noice.app.onboarding

import android.app.Activity
import android.widget.TextView
import noice.app.R
import noice.app.modules.onboarding.activity.ForceUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The forced update prompt answers RESULT_OK on update and RESULT_CANCELED on back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForceUpdateActivityTest {

    @Test
    fun updateAnswersOkAndBackAnswersCanceled() {
        val update = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup().get()
        assertEquals(update.getString(R.string.ep_update_title), update.findViewById<TextView>(R.id.title)!!.text.toString())
        update.findViewById<TextView>(R.id.updateButton)!!.performClick()
        assertTrue(update.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(update).resultCode)

        // A fresh instance is needed because the first one has already finished with RESULT_OK
        // set.
        val back = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup().get()
        @Suppress("DEPRECATION") back.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }
}
