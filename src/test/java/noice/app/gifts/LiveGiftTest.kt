package noice.app.gifts

import com.google.gson.Gson
import noice.app.BaseApplication
import noice.app.R
import noice.app.host.deviceOnline
import noice.app.live.logIn
import noice.app.live.logOut
import noice.app.live.waitLive
import noice.app.model.ExoNotificationData
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.stream.feature.gift.GiftDialog
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApplicationComponent
import unnamed.LiveStreamManager
import unnamed.LiveUtils
import unnamed.WalletManager

/** J36: a listener in a live room sends the host a gift: the server keeps it and takes its coins. */
@RunWith(RobolectricTestRunner::class)
class LiveGiftTest {
    private lateinit var server: StubServer
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @Before
    fun start() {
        server = StubServer.start(0)
        deviceOnline(RuntimeEnvironment.getApplication())
        System.setProperty("noice.api.base", server.baseUrl())
    }

    @After
    fun stop() {
        runCatching { server.stop() }
        System.clearProperty("noice.api.base")
        logOut()
    }

    @Test
    fun listenerSendsAGift() {
        logIn(server, "u-budi")
        PrefUtils.saveUser(Gson().fromJson(server.data().byId("users", "u-budi"), User::class.java))
        WalletManager.refresh()
        val home = this.home.setup().get()
        // she is in the room (the stream the room page starts on join)
        val room = Gson().fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","status":"live","userId":"u-rina"}""", LiveRoom::class.java)
        val manager = (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get()
        manager.startStream(RuntimeEnvironment.getApplication(), room, null, object : LiveStreamManager.Callback {
            override fun onEdited(data: ExoNotificationData?) {}
            override fun onDismiss() {}
            override fun onRetry() {}
            override fun onNotificationData(data: ExoNotificationData) {}
        })
        // the gift button of the live sheet
        LiveUtils.showGiftDialog(home, "listener", tabs = LiveUtils.getGiftTabs(room), fragmentManager = home.supportFragmentManager)
        waitLive { WalletManager.getCoins() == 140 }
        val dialog = home.supportFragmentManager.findFragmentByTag(GiftDialog::class.java.name) as GiftDialog
        waitLive { dialog.view?.findViewById<android.view.View>(R.id.btnSend)?.isEnabled == true }
        // the first gift (a rose, 5 coins) is chosen for her: she sends it
        dialog.requireView().findViewById<android.view.View>(R.id.btnSend).performClick()
        waitLive { server.data().where("giftsSent", "roomId", "room-ngobrol").isNotEmpty() }
        assertEquals("gift-rose", server.data().where("giftsSent", "roomId", "room-ngobrol").single().get("giftId").asString)
        waitLive { WalletManager.getCoins() == 135 }
        manager.endStream()
    }
}
