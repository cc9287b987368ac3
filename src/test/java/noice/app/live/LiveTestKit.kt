package noice.app.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import noice.app.coins.findNode
import noice.app.coins.shows
import com.google.gson.Gson
import noice.app.model.user.User
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import noice.stub.PubNubServer
import android.content.ComponentName
import com.google.gson.JsonPrimitive
import noice.app.BaseApplication
import noice.app.model.appconfig.AppConfig
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.live.stream.core.LiveStreamService
import noice.app.modules.live.stream.player.LiveStreamSheet
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import unnamed.ApplicationComponent
import unnamed.PubNubController
import unnamed.RoomKeys
import noice.app.modules.live.model.LiveRoom
import org.robolectric.Shadows.shadowOf

// What the live job tests share: log a stub user in (token, id and profile), idle until a condition holds, read the texts shown.

fun logIn(server: StubServer, userId: String) {
    val user = server.data().byId("users", userId)
    PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
    PrefUtils.saveUserId(userId)
    PrefUtils.saveUser(Gson().fromJson(user, User::class.java))
    PrefUtils.setLoggedIn(true)
}

/** What another user's app (the host's, say) sends the stub while this app stays logged in as its user; returns the HTTP status. */
fun sendAs(server: StubServer, userId: String, method: String, path: String, body: String): Int {
    val c = java.net.URL(server.baseUrl() + path).openConnection() as java.net.HttpURLConnection
    c.requestMethod = method; c.doOutput = true
    c.setRequestProperty("Authorization", "Bearer " + server.data().issueTokens(server.data().byId("users", userId)).get("accessToken").asString)
    c.setRequestProperty("Content-Type", "application/json")
    c.outputStream.use { it.write(body.toByteArray()) }
    return c.responseCode
}

/** Logs the stub user out again: the app keeps its session in memory across the tests of one run. */
fun logOut() {
    PrefUtils.saveAccessToken(null)
    PrefUtils.saveUserId(null)
    PrefUtils.saveUser(null)
    PrefUtils.setLoggedIn(false)
}

/** Ends the screen and lets its last frame run: Compose's frame dispatcher outlives the test, a lost frame stalls later ones. */
fun endScreen(screen: org.robolectric.android.controller.ActivityController<*>) {
    screen.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50); runSomeTasks()
    }
}

/** Runs the main looper's next tasks one by one (a bounded number, as endless animations never let it idle). */
fun runSomeTasks() = repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }

fun texts(v: View): List<String> =
    if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

/** Idles the main looper until the texts shown under [root] satisfy [done] (30 s at most). */
fun waitForTexts(root: View, done: (List<String>) -> Boolean): List<String> {
    val end = System.currentTimeMillis() + 30_000
    var shown = texts(root)
    while (!done(shown) && System.currentTimeMillis() < end) {
        Thread.sleep(50); runSomeTasks(); shown = texts(root)
    }
    return shown
}

/** Taps the Compose node showing [text] under [root], then lets the screen's time go on a little (a live screen never idles). */
fun tapShown(root: View, text: String) {
    val node = findNode(root) { it.config.getOrNull(SemanticsActions.OnClick) != null && it.shows(text) } ?: error("no $text to tap")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Lets the main looper's time go on in short steps (frames, animations) until [done] holds (20 s at most). */
fun waitLive(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** Ends [home] and what outlives a joined room's screen: the app's PubNub client, and the engine in the Agora stand-in's channel (nothing ends the stream). */
fun leaveRoom(home: ActivityController<HomeActivity>) {
    val manager = (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get()
    io.agora.rtc2.RtcEngine.destroy()
    PubNubController.destroy()
    // the engine's leave reaches the service on the main thread, and its event every manager (a static flow): let them land in this test,
    // the session's end (which cancels the room's collectors) included
    noice.app.host.waitFor { manager.streamService == null }
    Thread.sleep(200)
    runCatching { endScreen(home) }
    Thread.sleep(200)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * [userId] joins room-ngobrol (or [roomId], titled [title]) from its page on [home] as the app does and gets the room's sheet;
 * [afterTap] runs once "Gabung Sekarang" is tapped. The choreographer is paused:
 * unpaused, it runs each frame the room page's endless animation asks for at once, so the looper never catches up.
 * The test ends with [leaveRoom].
 */
fun joinRoom(server: StubServer, home: ActivityController<HomeActivity>, userId: String, roomId: String = "room-ngobrol",
             title: String = "Ngobrol Malam", afterTap: () -> Unit = {}): LiveStreamSheet {
    ShadowChoreographer.setPaused(true)
    val app = RuntimeEnvironment.getApplication()
    server.data().byId("users", userId).addProperty("isVerified", true)
    logIn(server, userId)
    // the app config the splash screen keeps from remote config (it holds the chat's cipher key)
    PrefUtils.setAppConfig(Gson().fromJson(server.data().doc("remoteConfig").get("app_config"), AppConfig::class.java))
    // the system's part: the live service it creates when the app starts and binds it
    val service = Robolectric.buildService(LiveStreamService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveStreamService::class.java), service.get().LocalBinder())
    home.setup()
    // what the app does for an open-room event: the room's page on the home screen
    HomeActivity.addFragmentFromActivity(home.get(), RoomDetailsFragment.newInstance(roomId, null, false, null), "RoomDetailsFragment")
    val root = home.get().window.decorView
    // the room loaded (its title), as the join takes her role from it
    waitLive { findNode(root) { it.shows(title) } != null && findNode(root) { it.shows("Gabung Sekarang") } != null }
    tapShown(root, "Gabung Sekarang")
    afterTap()
    waitLive { shadowOf(app).peekNextStartedService()?.component?.className == LiveStreamService::class.java.name }
    // (its lifecycle calls made directly: the controller's own would idle a screen that never idles)
    service.get().onCreate()
    service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 1)
    val manager = (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get()
    waitLive { manager.isConnected() && manager.streamService === service.get() }
    return home.get().supportFragmentManager.findFragmentByTag(LiveStreamSheet::class.java.name) as LiveStreamSheet
}

/** The system's part when the app stops the live service: it destroys it (the engine then leaves, which ends the session). */
fun serviceStops(manager: unnamed.LiveStreamManager) {
    val app = RuntimeEnvironment.getApplication()
    val service = manager.streamService!!
    waitLive { shadowOf(app).nextStoppedService?.component?.className == LiveStreamService::class.java.name }
    service.onDestroy()
}

/** Another client's chat [line] (LiveMessage JSON) published on [room]'s channel, encrypted as the app's clients send it. */
fun publishChat(room: String, from: String, line: String) {
    PubNubServer.start().publish(room, from, JsonPrimitive(PubNubController.pubNub!!.encrypt(line, PrefUtils.getAppConfig()!!.live_config!!.cipherKey)))
}

/** Another client's reaction ([line], Reaction JSON) on [room]'s reaction channel, encrypted as the app's clients send it. */
fun publishReaction(room: String, from: String, line: String) = publishChat(RoomKeys.reactionChannel()(LiveRoom(room)), from, line)

/** The chat row under [chats] whose text ends with [line] (a row's text starts with the composable's inline name placeholder). */
fun chatRow(chats: View, line: String) =
    findNode(chats) { n -> n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text.endsWith(line) } == true }
