/*
 * Opens each vertical's home through openIndex and waits until that page's texts include a segment
 * title and one of its items. For audio series and radio, it then clicks that item's row and waits
 * for the fragment tagged with the expected page name. `row` finds the clickable view to press
 * from the item's text.
 */
package noice.app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import noice.app.host.openIndex
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The podcast, audiobook, audio series and radio homes show their own segments from the server; a series or station row opens its page. */
@RunWith(RobolectricTestRunner::class)
class VerticalHomesTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell() }
    @After fun stop() = stopShell(server)

    @Test
    fun verticalHomesShowTheirSegments() {
        // Each entry pairs a vertical with two texts: a segment title, then an item. The second is
        // the row clicked below.
        for ((vertical, expected) in listOf(
            "podcast" to listOf("Podcast Populer", "Tawa Pagi"),
            "audiobook" to listOf("Buku Pilihan", "Buku Suara: Laut"),
            "audioseries" to listOf("Serial Pilihan", "Serial Hujan"),
            "radio" to listOf("Radio Populer", "Radio Kota"),
        )) {
            val home = openIndex("OPEN_VERTICALS_SCREEN", vertical)
            // Read once, right after opening, so later checks look at this vertical's page even
            // after another fragment is added.
            val page = home.supportFragmentManager.fragments.last()
            waitFor { texts(page.view).containsAll(expected) }
            assertTrue("$vertical: " + texts(page.view), texts(page.view).containsAll(expected))
            // Only audioseries and radio have a page to expect. For podcast and audiobook, the
            // lookup yields null and `continue` skips the click.
            val opens = mapOf("audioseries" to "AudioSeriesFragment", "radio" to "RadioDetailFragment")[vertical] ?: continue
            row(page.requireView(), expected[1])!!.performClick()
            waitFor { home.supportFragmentManager.findFragmentByTag(opens) != null }
            assertTrue("$vertical: " + home.supportFragmentManager.fragments, home.supportFragmentManager.findFragmentByTag(opens) != null)
        }
    }

    /** The clickable row that shows [text]. */
    private fun row(v: View, text: String): View? = when {
        // Walks from the matching TextView up through its parents, itself first, to the first view
        // with a click listener. If none has one, the result is null and the search goes on to
        // later siblings.
        v is TextView && v.text.toString() == text -> generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { row(v.getChildAt(it), text) }
        else -> null
    }
}
