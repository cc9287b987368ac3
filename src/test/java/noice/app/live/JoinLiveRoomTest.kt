package noice.app.live

import android.content.ComponentName
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import noice.app.R
import noice.app.model.appconfig.AppConfig
import noice.stub.PubNubServer
import unnamed.PubNubController
import unnamed.TextInputDialog
import noice.app.BaseApplication
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.StubBackend
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.stream.core.LiveStreamService
import noice.app.utils.PrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import noice.app.modules.live.stream.player.LiveStreamSheet
import unnamed.ApplicationComponent

/** J34: a listener joins a live room: the live service joins the channel, the server lists her, the room sheet opens and her heart reaches the server; her chat line and another's reach her chat list through PubNub. */
@RunWith(RobolectricTestRunner::class)
class JoinLiveRoomTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @Before
    fun start() {
        // frames only as the clock is stepped: an unpaused choreographer runs each frame the room page's endless
        // animation asks for at once, advancing the clock with it, so the looper never catches up
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stop() {
        runCatching { endScreen(home) }
        PubNubController.destroy() // the app's PubNub client outlives the test
        logOut()
    }

    @Test
    fun listenerJoinsALiveRoom() {
        val app = RuntimeEnvironment.getApplication()
        server.data().byId("users", "u-budi").addProperty("isVerified", true)
        logIn(server, "u-budi")
        // the app config the splash screen keeps from remote config (it holds the chat's cipher key)
        val config = Gson().fromJson(server.data().doc("remoteConfig").get("app_config"), AppConfig::class.java)
        PrefUtils.setAppConfig(config)
        // the system's part: the live service it creates when the app starts and binds it
        val service = Robolectric.buildService(LiveStreamService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LiveStreamService::class.java), service.get().LocalBinder())
        val home = this.home.setup().get()
        // what the app does for an open-room event: the room's page on the home screen
        HomeActivity.addFragmentFromActivity(home, RoomDetailsFragment.newInstance("room-ngobrol", null, false, null), "RoomDetailsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Gabung Sekarang") } != null }
        tapShown(root, "Gabung Sekarang")
        waitLive { shadowOf(app).peekNextStartedService()?.component?.className == LiveStreamService::class.java.name }
        // (its lifecycle calls made directly: the controller's own would idle a screen that never idles)
        service.get().onCreate()
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 1)

        val manager = (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get()
        waitLive { manager.isConnected() && manager.streamService === service.get() }
        val me = server.data().where("roomParticipants", "roomId", "room-ngobrol").filter { it.get("userId").asString == "u-budi" }
        assertEquals("listener", me.single().get("type").asString)
        // the room's sheet opens; her heart tap reaches the server as a reaction
        val sheet = home.supportFragmentManager.findFragmentByTag(LiveStreamSheet::class.java.name) as LiveStreamSheet
        sheet.bindingRegular.infoIcon.performClick()
        waitLive { server.data().where("liveReactions", "roomId", "room-ngobrol").any { it.get("userId").asString == "u-budi" } }
        // her chat line goes out through the PubNub stand-in and comes back to the room's chat list
        sheet.bindingRegular.statusText.performClick()
        waitLive { sheet.childFragmentManager.findFragmentByTag(TextInputDialog::class.java.name)?.view != null }
        val input = sheet.childFragmentManager.findFragmentByTag(TextInputDialog::class.java.name)!!.requireView()
        input.findViewById<EditText>(R.id.inputText).setText("Halo semua")
        input.findViewById<View>(R.id.sendButton).performClick()
        val chats = sheet.bindingRegular.chatRecycler
        // a row's text starts with the composable's inline name placeholder
        fun listed(line: String) = findNode(chats) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.endsWith(line) } == true } != null
        waitLive { listed("Halo semua") }
        // another listener's line, published on the room's channel, reaches her list too
        val line = "{\"id\":\"m-sari\",\"userId\":\"u-sari\",\"name\":\"Sari\",\"type\":\"chat\",\"chatText\":\"Seru banget\"}"
        PubNubServer.start().publish("room-ngobrol", "u-sari", JsonPrimitive(PubNubController.pubNub!!.encrypt(line, config.live_config!!.cipherKey)))
        waitLive { listed("Seru banget") }
    }
}
