/*
 * Drives a Robolectric EditText through one mention from start to end. Typing after "@" reports
 * the query and shows the suggestions, inserting a picked user replaces the typed text and hides
 * them, and erasing the text reports the removal. The three listeners only record into local
 * variables, so each assertion reads what the builder-attached watcher reported at that point.
 */
package noice.app.comments

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import noice.app.utils.mention.Mention
import noice.app.utils.mention.Mentions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.MentionQueryListener
import unnamed.MentionRemoveListener
import unnamed.MentionSuggestionsListener
import unnamed.MentionTag

/** The comment box's "@" mentions: typing queries users, a pick is inserted, editing it away drops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MentionsTest {
    @Test
    fun typeQueryInsertAndRemove() {
        // An EditText on the application context is enough, and no activity is needed.
        val box = EditText(ApplicationProvider.getApplicationContext())
        val queries = ArrayList<String>()
        val removed = ArrayList<String>()
        // Set by the suggestions listener and read after typing and after inserting.
        var visible = false
        val mentions = Mentions.Builder(box.context, box)
            .suggestionsListener(object : MentionSuggestionsListener {
                override fun onSuggestionsVisibilityChanged(v: Boolean) { visible = v }
            })
            .removeMentionListener(object : MentionRemoveListener {
                override fun onRemoveMention(mentionData: MutableList<MentionTag>, data: String) { removed.add(data) }
            })
            .queryListener(object : MentionQueryListener {
                override fun onQueryChanged(queryString: String) { queries.add(queryString) }
            })
            .build()

        box.setText("seru @bu")
        // Moves the cursor to the end first, so the appended "d" extends "@bu" and the query
        // reported last is "bud".
        box.setSelection(box.text.length)
        box.append("d")
        assertEquals("bud", queries.last())
        assertTrue(visible)

        // Offset 5 is where "@" sits in "seru @bud" (s=0 … space=4, @=5). The mention replaces the
        // text from there and is followed by a space.
        mentions.insertMention(Mention().apply { mentionName = "@budi_dengar"; mentionOffset = 5 })
        assertEquals("seru @budi_dengar ", box.text.toString())
        assertEquals(false, visible)
        assertEquals(1, mentions.getInsertedMentions().size)

        // The text no longer holds the mention, so it is reported by name without its "@", and the
        // inserted list empties.
        box.setText("seru ")
        assertEquals(listOf("budi_dengar"), removed)
        assertTrue(mentions.getInsertedMentions().isEmpty())
    }
}
