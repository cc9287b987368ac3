/*
 * Sends one request through an OkHttp client carrying MediaTypeInterceptor tagged REST. A
 * DataObserverViewModel is then started, and the trace for that URL is picked from its traces. The
 * same list goes into DataObserverItemAdapter, and its last row is bound to check how the URL and
 * the type are labelled. Each test gets its own stub server, stopped afterwards.
 */
package noice.app.services.observer

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import noice.app.R
import noice.stub.StubServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.DataObserverItemAdapter
import unnamed.DataObserverViewModel
import unnamed.MediaTypeInterceptor
import unnamed.TrafficType

/** Calls made through an intercepted client show up in the data-usage monitor's list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataUsageMonitorTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the system choose a free port; baseUrl then supplies the address that was
        // actually bound.
        server = StubServer.start(0)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tracedCallsAreListed() {
        val client = OkHttpClient.Builder().addInterceptor(MediaTypeInterceptor(TrafficType.REST)).build()
        val url = server.baseUrl() + "content-playback-api/shouldReviewApp"
        // The response is closed without its body being read, yet the trace must still record a
        // response size above zero.
        client.newCall(Request.Builder().url(url).build()).execute().close()

        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = DataObserverViewModel(app)
        viewModel.start()
        val trace = viewModel.getTraces().value!!.last { it.url == url }
        assertEquals(TrafficType.REST, trace.type)
        assertTrue(trace.responseSize > 0)

        val adapter = DataObserverItemAdapter(R.layout.item_data_observer)
        adapter.submitList(viewModel.getTraces().value!!)
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, adapter.itemCount - 1)
        assertEquals("URL: $url", holder.urlText.text.toString())
        assertEquals("Type: REST", holder.typeText.text.toString())
    }
}
