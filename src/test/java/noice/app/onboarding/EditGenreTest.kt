/*
 * Seeds user-1's saved genre preferences, opens EditGenreActivity, turns one chip off and another
 * on, then saves and checks the stored list. Two answers must both arrive before any click: the
 * genre rows, and the saved selection the screen keeps in its private selectedGenres field. The
 * wait therefore tests both. Each click is followed by one looper pass so the row state is updated
 * before the next click.
 */
package noice.app.onboarding

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import noice.app.R
import noice.app.modules.onboarding.activity.EditGenreActivity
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

/** A user sees the genres chosen before marked, swaps one and saves; the server keeps the new choice. */
@RunWith(RobolectricTestRunner::class)
class EditGenreTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = OnbKit.start("user").first
        // Three genre ids are seeded, and the selectedGenres field must reach size 3 before the
        // test goes on.
        server.data().insert("userPreferences", JsonParser.parseString(
            """{"id":"user-1","preferenceData":{"preference":{}},"entities":{"genre":["g-comedy","g-horror","g-news"]}}""").asJsonObject)
    }
    @After fun down() = OnbKit.stop(server)

    @Test
    fun swappingAChosenGenreSavesTheNewChoice() {
        val activity = Robolectric.buildActivity(EditGenreActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // chip searches only the attached child views, so it finds nothing for a genre scrolled
        // off screen; the settle waits for at least six rows.
        fun chip(name: String) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.genreName) }
            .first { it.text == name }
        // the genre list comes marked for her, the screen's own selection with the saved preferences (a second answer)
        val selection = EditGenreActivity::class.java.getDeclaredField("selectedGenres").apply { isAccessible = true }
        settle { list.childCount >= 6 && chip("Berita").isSelected && (selection.get(activity) as List<*>).size == 3 }
        assertTrue(chip("Komedi").isSelected && chip("Berita").isSelected && !chip("Musik").isSelected)

        // The click goes to the whole row containing the chip, so the row's own click handling
        // toggles the genre.
        list.findContainingItemView(chip("Berita"))!!.performClick()
        settle { true }
        list.findContainingItemView(chip("Musik"))!!.performClick()
        settle { true }
        activity.findViewById<TextView>(R.id.nextButton).performClick()
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val stored = server.data().byId("userPreferences", "user-1").getAsJsonObject("entities").get("genre").toString()
        // g-news is dropped and g-music is appended after the two that stayed, which gives this
        // order.
        assertEquals("[\"g-comedy\",\"g-horror\",\"g-music\"]", stored)
    }
}
