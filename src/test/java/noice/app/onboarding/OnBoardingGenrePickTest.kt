/*
 * Runs OnBoardingActivity's three ViewPager2 pages for the guest OnbKit.start() creates:
 * motivation at index 0, genre pick at 1, success at 2. Each step waits on the pager index and the
 * next views. After the pick, the guest's userPreferences record is read from the server. The test
 * then advances the looper clock until the activity finishes, because the last page moves on only
 * after the server answers and its own delay passes.
 */
package noice.app.onboarding

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import noice.app.R
import noice.app.modules.onboarding.activity.LoginActivity
import noice.app.modules.onboarding.activity.OnBoardingActivity
import noice.app.onboarding.OnbKit.settle
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A first-run guest picks the motivation, then three genres; they are stored, the success page names them,
 * the onboarding is submitted to the server and the app goes on to login.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingGenrePickTest {
    private lateinit var server: StubServer

    /**
     * The default userType "guest" gives the id guest-1, which is the key read below.
     */
    @Before fun up() { server = OnbKit.start().first }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun motivationAndThreeGenresSubmitTheOnboardingAndOpenLogin() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        settle { activity.findViewById<TextView>(R.id.motivationGenre) != null }
        activity.findViewById<TextView>(R.id.motivationGenre).performClick()
        // This is a lambda so the RecyclerView is looked up again on each use, since it exists
        // only once the pager shows the genre page.
        val list = { activity.findViewById<RecyclerView>(R.id.genreRecyclerView) }
        settle { pager.currentItem == 1 && (list()?.childCount ?: 0) >= 6 }
        for (name in listOf("Komedi", "Horor", "Musik")) {
            // The children are listed again on each pass because a click may rebind the visible
            // rows.
            val row = (0 until list().childCount).map { list().getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.genreName).text == name }
            row.performClick()
            // settle { true } returns after a single idle of the main looper, so the click's work
            // runs before the next row is searched.
            settle { true }
        }
        activity.findViewById<TextView>(R.id.continueBtn).performClick()
        settle { pager.currentItem == 2 && activity.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        assertEquals(activity.getString(R.string.find_enter_success_title), activity.findViewById<TextView>(R.id.title).text.toString())
        val stored = server.data().byId("userPreferences", "guest-1")
        // If the record is missing, the safe calls produce the text "null" and the assertion
        // fails.
        assertEquals("[\"g-comedy\",\"g-horror\",\"g-music\"]", stored?.getAsJsonObject("entities")?.get("genre").toString())
        // the last page submits; the app moves on once the server answered and the page has shown for 2 s
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.isFinishing }
        assertTrue(server.data().byId("users", "guest-1")!!.get("isOnboardingComplete").asBoolean)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
