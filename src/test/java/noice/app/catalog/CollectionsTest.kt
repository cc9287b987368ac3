package noice.app.catalog

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import noice.app.host.openShell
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
import unnamed.CollectionAudioSeriesFragment
import unnamed.CollectionRadioFragment
import unnamed.HistoryContentFragment
import unnamed.PodcastCollectionFragment

/**
 * J28: the user's collections show what they follow (podcasts, radio, audio series) and their listening
 * history. Nothing in the shell routes to them yet, so each is put in the shell's screen container.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun collectionsShowFollowedAndListened() {
        for (id in listOf("ch-radio", "ch-serial")) server.data().insert("follows", JsonObject().apply {
            addProperty("userId", "u-budi"); addProperty("entityType", "catalog"); addProperty("entityId", id)
        })
        val home = openShell()
        fun shows(screen: Fragment, text: String) {
            home.supportFragmentManager.beginTransaction().add(noice.app.R.id.homeContainer, screen).commitNow()
            waitFor { texts(screen.view).contains(text) }
            assertTrue("${screen.javaClass.simpleName}: ${texts(screen.view)}", texts(screen.view).contains(text))
        }
        shows(PodcastCollectionFragment(), "Cerita Malam")
        shows(CollectionRadioFragment(), "Radio Kota")
        shows(CollectionAudioSeriesFragment(), home.getString(noice.app.R.string.number_episode, "1")) // a row shows the cover and count
        val row = home.findViewById<RecyclerView>(noice.app.R.id.audioSeriesRecycler).getChildAt(0)
        clickable(row)!!.performClick() // opens the followed series
        waitFor { texts(home.supportFragmentManager.findFragmentByTag("AudioSeriesFragment")?.view).contains("Serial Hujan") }
        assertTrue(texts(home.supportFragmentManager.findFragmentByTag("AudioSeriesFragment")?.view).contains("Serial Hujan"))
        shows(HistoryContentFragment(), "Suara dari Loteng")
    }

    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
}
