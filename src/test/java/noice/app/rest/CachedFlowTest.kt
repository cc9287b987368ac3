/*
 * Seeds the stub back end with a user, a saved access token and a host room configuration, then
 * enables caching and builds one GetConfigurationFlow under the key room_config_host. The first
 * collection, online, yields LOADING with no data and ends with SUCCESS. The test then polls the
 * cache table until that key is stored. After the server stops, a second collection of the same
 * flow still starts with LOADING, now carrying the cached answer.
 */
package noice.app.rest

import noice.app.host.StubBackend
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CacheUtils
import unnamed.GetConfigurationFlow
import unnamed.ResourceStatus

/** A cache-then-network flow: the first run stores the server's answer, the next run shows it when the server fails. */
@RunWith(RobolectricTestRunner::class)
class CachedFlowTest {

    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun serverAnswerIsCachedAndShownWhenTheServerFails() = runBlocking {
        val user = JsonObject().apply { addProperty("id", "u-cache"); addProperty("userType", "user") }
        server.data().insert("users", user)
        PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
        server.data().doc("roomConfiguration").add("host", JsonObject().apply { addProperty("maxSpeakers", 9) })
        CacheUtils.setCachingEnabled(true)
        val flow = GetConfigurationFlow(1, "room_config_host", GsonHolder(), "host").asFlow()

        val online = flow.toList()
        assertEquals(ResourceStatus.LOADING, online.first()?.status)
        assertNull(online.first()?.data)
        assertEquals(ResourceStatus.SUCCESS, online.last()?.status)
        val answer = online.last()!!.data!!.data.toString()
        // maxSpeakers was added as the integer 9 but reads back as 9.0, as Gson does for numbers
        // read into an untyped map.
        assertEquals("{maxSpeakers=9.0}", answer)
        var waited = 0
        // Up to 50 checks 100 ms apart, about five seconds, because the cache row may land after
        // collection ends; the DAO query runs on the IO dispatcher.
        while (waited++ < 50 && withContext(Dispatchers.IO) { CacheUtils.getDatabase().localCacheDao().exists("room_config_host") } != 1) {
            delay(100)
        }

        server.stop()
        // catch swallows the failure of the network call, so toList returns whatever was emitted
        // before it.
        val offline = flow.catch { }.toList()
        assertEquals(ResourceStatus.LOADING, offline.first()?.status)
        assertEquals(answer, offline.first()!!.data!!.data.toString())
    }
}
