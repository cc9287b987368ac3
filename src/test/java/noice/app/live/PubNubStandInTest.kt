package noice.app.live

import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.google.gson.JsonObject
import noice.stub.PubNubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The served PubNub client against the stand-in server: one client's message and presence reach another. */
class PubNubStandInTest {
    private fun client(id: String) = PubNub(PNConfiguration(UserId(id)).apply {
        subscribeKey = "sub"; publishKey = "pub"
        origin = PubNubServer.start().origin(); isSecure = false
    })

    @Test
    fun messageAndPresenceReachOtherClient() {
        val a = client("u-a")
        val b = client("u-b")
        val got = CountDownLatch(1)
        val joined = CountDownLatch(1)
        var text = ""
        a.addListener(object : SubscribeCallback.BaseSubscribeCallback() {
            override fun status(pubnub: PubNub, pnStatus: PNStatus) {}
            override fun message(pubnub: PubNub, msg: PNMessageResult) {
                text = msg.message.asJsonObject["text"].asString; got.countDown()
            }
            override fun presence(pubnub: PubNub, p: PNPresenceEventResult) {
                if (p.event == "join" && p.uuid == "u-b") joined.countDown()
            }
        })
        a.subscribe().channels(listOf("room-1")).withPresence().execute()
        Thread.sleep(500)
        b.subscribe().channels(listOf("room-1")).execute()
        assertTrue(joined.await(10, TimeUnit.SECONDS))
        b.publish().channel("room-1").message(JsonObject().apply { addProperty("text", "halo") }).sync()
        assertTrue(got.await(10, TimeUnit.SECONDS))
        assertEquals("halo", text)
        val history = a.fetchMessages().channels(listOf("room-1")).maximumPerChannel(10).sync()
        assertEquals(1, history!!.channels["room-1"]!!.size)
        assertEquals(2, a.hereNow().channels(listOf("room-1")).includeUUIDs(true).sync()!!.totalOccupancy)
        a.forceDestroy(); b.forceDestroy()
    }
}
