/*
 * Opens the radio page through the app's index navigation against a stub server, waits until its
 * texts name both the station and the show, then clicks the schedule button and waits for a
 * RadioScheduleFragment whose texts include the show. The server handle is set by startShell in
 * @Before and given to stopShell in @After.
 */
package noice.app.catalog

import android.view.View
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
import unnamed.RadioScheduleFragment

/** A radio station's page shows the station and its show; its schedule lists the show for today. */
@RunWith(RobolectricTestRunner::class)
class RadioPageTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun openRadioPageThenItsSchedule() {
        val home = openIndex("OPEN_RADIO_PAGE", "ch-radio")
        val page = home.supportFragmentManager.findFragmentByTag("RadioDetailFragment")!!
        // Polling comes before the assert so the asynchronous load can settle; the assert repeats
        // the check with the on-screen texts as its message, so a failure shows what was there.
        waitFor { texts(page.view).containsAll(listOf("Radio Kota", "Kabar Pagi")) }
        assertTrue(texts(page.view).toString(), texts(page.view).containsAll(listOf("Radio Kota", "Kabar Pagi")))

        page.requireView().findViewById<View>(noice.app.R.id.scheduleButton).performClick()
        var schedule: View? = null
        // The schedule fragment may not exist yet on the first polls, so it is looked up again
        // each round; the assert below reads the view found last.
        waitFor { schedule = home.supportFragmentManager.fragments.filterIsInstance<RadioScheduleFragment>().firstOrNull()?.view; texts(schedule).contains("Kabar Pagi") }
        assertTrue(texts(schedule).toString(), texts(schedule).contains("Kabar Pagi"))
    }
}
