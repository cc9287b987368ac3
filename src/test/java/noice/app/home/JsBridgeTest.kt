/*
 * Builds a JsBridge whose callback records every call as a pair. Event calls map the event name to
 * the JsEvent whose event field equals it, or to null if none matches. showMessage calls are
 * recorded with a null event. Three calls then check the recorded order and content: an event with
 * raw JSON data, an event with null data, and a plain message.
 */
package noice.app.home

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.JsBridge
import unnamed.JsEvent

/** What a page sends through the JS bridge reaches the browser as a known event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsBridgeTest {
    @Test
    fun pageEventsReachTheBrowser() {
        val seen = ArrayList<Pair<JsEvent?, String?>>()
        val bridge = JsBridge(object : JsBridge.Callback {
            override fun onJsEvent(result: String?, data: String?) {
                // An unknown event name maps to null, so the equality asserts below would report
                // it as a mismatch.
                seen.add(JsEvent.values().firstOrNull { it.event == result } to data)
            }

            override fun showMessage(message: String) {
                seen.add(null to message)
            }
        })
        bridge.onResult("transaction_details", """{"ledgerId":"l-1","transactionType":"TOP_UP"}""")
        bridge.onResult("top_up", null)
        bridge.showMessageInNative("done")
        assertEquals(JsEvent.TRANSACTION_DETAILS, seen[0].first)
        assertEquals("""{"ledgerId":"l-1","transactionType":"TOP_UP"}""", seen[0].second)
        assertEquals(JsEvent.TOP_UP, seen[1].first)
        assertEquals(null to "done", seen[2])
    }
}
