/*
 * Opens an audiobook page and an audio series page with openIndex, given a page kind and an id,
 * and finds each page's fragment by its tag on the returned activity. It then checks that the
 * fragment's view texts include the expected title and first chapter or episode. A shell is
 * started for the user before each test and stopped after it.
 */
package noice.app.catalog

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

/** An audiobook's page and an audio series' page, opened from the shell, show the title and its chapters/episodes. */
@RunWith(RobolectricTestRunner::class)
class AudioPagesTest {
    /**
     * Holds the stub that startShell returns, so that stop can hand the same instance to
     * stopShell.
     */
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun openAudiobookAndAudioSeriesPages() {
        // The `!!` ends the test at once if openIndex did not add a fragment under this tag.
        val book = openIndex("OPEN_AUDIO_BOOK_PAGE", "ch-buku").supportFragmentManager.findFragmentByTag("AudioBookDetailFragment")!!
        val bookShows = listOf("Buku Suara: Laut", "Bab 1: Pantai")
        waitFor { texts(book.view).containsAll(bookShows) }
        // The assertion repeats the waited-for condition and carries the full text list as its
        // message, so a failure shows what the page did show.
        assertTrue(texts(book.view).toString(), texts(book.view).containsAll(bookShows))

        val series = openIndex("OPEN_AUDIO_SERIES_PAGE", "ch-serial").supportFragmentManager.findFragmentByTag("AudioSeriesFragment")!!
        val seriesShows = listOf("Serial Hujan", "Episode 1: Hujan Pertama") // the episode's title follows its video mark
        // Each text is trimmed before matching, so spaces around a view's text do not fail the
        // match.
        waitFor { texts(series.view).map { it.trim() }.containsAll(seriesShows) }
        assertTrue(texts(series.view).toString(), texts(series.view).map { it.trim() }.containsAll(seriesShows))
    }
}
