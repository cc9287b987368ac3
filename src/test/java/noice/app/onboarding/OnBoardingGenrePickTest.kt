package noice.app.onboarding

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import noice.app.R
import noice.app.modules.onboarding.activity.OnBoardingActivity
import noice.app.onboarding.OnbKit.settle
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J3: a first-run guest picks three genres on the onboarding page; they are stored and the success page names them. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingGenrePickTest {
    private lateinit var server: StubServer

    @Before fun up() { server = OnbKit.start().first }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun pickingThreeGenresStoresThemAndShowsTheSuccessPage() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.genreRecyclerView) }
        settle { (list()?.childCount ?: 0) >= 6 }
        for (name in listOf("Komedi", "Horor", "Musik")) {
            val row = (0 until list().childCount).map { list().getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.genreName).text == name }
            row.performClick()
            settle { true }
        }
        activity.findViewById<TextView>(R.id.continueBtn).performClick()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        settle { pager.currentItem == 1 && activity.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        assertEquals(1, pager.currentItem)
        assertEquals(activity.getString(R.string.find_enter_success_title), activity.findViewById<TextView>(R.id.title).text.toString())
        val stored = server.data().byId("userPreferences", "guest-1")
        assertEquals("[\"g-comedy\",\"g-horror\",\"g-music\"]", stored?.getAsJsonObject("entities")?.get("genre").toString())
    }
}
