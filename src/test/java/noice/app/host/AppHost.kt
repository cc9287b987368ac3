package noice.app.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import noice.app.coins.shows
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import noice.stub.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast

/**
 * The start: boots the real Application under Robolectric with the stub back end, launches the
 * launcher activity through its intent, then runs user actions read one a line from the file named
 * by -Dactions (README): screen, click TEXT|TEXT #N|@id|#N, type @id TEXT, drag @id #N #M, scroll @id|@id #N|@id back|TEXT, back, backspace, wait, offline, online, reopen, shot FILE.png.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [HostInstrumentation::class, HostStorageStats::class, HostAppUpdate::class], qualifiers = "w360dp-h800dp-xxhdpi")
class AppHost {
    private val stack = ArrayDeque<ActivityController<out Activity>>()

    /** The intent that started an activity for a result and its caller, which gets the result when it finishes. */
    private val forResult = HashMap<Activity, Pair<Intent, Activity>>()
    /** Started activities not yet followed, oldest first, each with its caller when started for a result. */
    private val started = ArrayDeque<Pair<Intent, Activity?>>()
    private val top: Activity get() = stack.last().get()

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        deviceOnline(context)
        grantInstallPermissions(context)
        // Frames come only as time passes (settle), as on a device: a splash that holds its first
        // draw until it is ready would otherwise draw, and be asked again, without end.
        ShadowChoreographer.setPaused(true)
        // What the startup provider does on a device: WorkManager set up before the app enqueues work.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(context,
            androidx.work.Configuration.Builder().setExecutor(androidx.work.testing.SynchronousExecutor()).build())
        // What the system does at start on a device: the Facebook SDK's init provider (manifest) runs.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "noice.app.FacebookInitProvider")
        // and firebase-common's (manifest), which makes the default Firebase app
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "noice.app.firebaseinitprovider")
        launch()
        report("start")
        val actions = System.getProperty("actions")?.takeIf { it.isNotEmpty() }?.let { File(it).readLines() } ?: emptyList()
        for (line in actions.filter { it.isNotBlank() && !it.startsWith("#") }) {
            println("> $line")
            try {
                act(line)
            } catch (e: Throwable) {
                print("  failed: "); e.printStackTrace(System.out)
            }
        }
    }

    /** Launches the launcher activity through its intent. The splash screens pass as on a device: time goes on
     *  until one screen has stayed for three seconds (at most half a minute). */
    private fun launch() {
        val context = RuntimeEnvironment.getApplication()
        start(context.packageManager.getLaunchIntentForPackage(context.packageName) ?: error("no launcher activity"))
        var shown: Activity? = null
        var stayed = 0
        for (i in 0 until 30) {
            settle()
            if (top === shown) stayed++ else { shown = top; stayed = 0 }
            if (stayed == 3) break
        }
    }

    private fun act(line: String) {
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "")
        // the user closes the app (every activity finishes; its data stays) and opens it again from the launcher
        if (verb == "reopen") {
            stack.lastOrNull()?.pause()?.stop()
            while (stack.isNotEmpty()) stack.removeLast().also { it.get().finish(); println("  closed ${it.get().javaClass.name}") }.destroy()
            forResult.clear(); started.clear()
            return launch().also { report("reopen") }
        }
        if (stack.isEmpty()) return println("  no activity (the app is closed)")
        when (verb) {
            "screen" -> screen()
            "click" -> {
                // "TEXT #N": the N-th view or clickable Compose node with that text, in the order `screen` lists them
                val nth = Regex("(.+) #(\\d+)").matchEntire(arg)?.groupValues?.takeIf { !arg.startsWith("@") }
                val text = nth?.get(1) ?: arg
                val node = { it: SemanticsNode -> (it.shows(text) || it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) &&
                    it.config.getOrNull(SemanticsActions.OnClick) != null }
                // "#N": the N-th clickable Compose node that shows no text (an icon), listed by `screen` as (clickable) ""
                val icon = Regex("#(\\d+)").matchEntire(arg)?.let { m -> composeNodes().filter { label(it) == null && it.config.getOrNull(SemanticsActions.OnClick) != null }.getOrNull(m.groupValues[1].toInt() - 1) }
                val hit: Any? = if (icon != null) icon else if (nth != null) screenOrder().filter { it is View && shows(it, text) || it is SemanticsNode && node(it) }
                    .getOrNull(nth[2].toInt() - 1) else find(arg) ?: composeNodes().firstOrNull(node)
                // a view that takes no tap, with no parent that does, lets the tap go by (as on a device)
                if (hit is View) clickable(hit).let { if (it.isClickable) it.performClick() else return println("  '$arg' takes no tap") }
                else (hit as? SemanticsNode)?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: return println("  no view '$arg'")
                settle(); report("click")
            }
            "type" -> {
                val target = arg.substringBefore(' ')
                val text = arg.substringAfter(' ', "")
                // "#N": the N-th Compose text field, in the order `screen` lists them
                if (target.startsWith("#")) composeNodes().filter { SemanticsActions.SetText in it.config }.getOrNull(target.drop(1).toInt() - 1)
                    ?.config?.get(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: return println("  no text field '$target'")
                // a field is typed as a keyboard does: a character at a time at the cursor (a text watcher sees each, e.g. an "@name" mention query)
                else (find(target) as? EditText ?: return println("  no text field '$target'")).let { f -> f.setText(""); text.forEach { f.text.insert(f.selectionEnd.coerceAtLeast(0), it.toString()) } }
                settle(); report("type")
            }
            "back", "backspace" -> {
                // as on a device, the key goes to the top window: a popup, dialog or sheet before the activity; the keyboard's
                // delete key goes to its focused view (its key listener first, then the field)
                val window = roots().first()
                val key = if (verb == "back") KeyEvent.KEYCODE_BACK else KeyEvent.KEYCODE_DEL
                for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, key))
                settle(); report(verb)
            }
            "drag" -> {
                // "@id #N #M": a finger drags the list's N-th row (top down) onto the M-th's place: down on the row,
                // held for a long press, moved in steps past the M-th row's middle to its far edge, lifted
                val (list, from, to) = Regex("(.+) #(\\d+) #(\\d+)").matchEntire(arg)?.destructured ?: return println("  usage: drag @id #N #M")
                val rows = (find(list, tap = false) as? ViewGroup ?: return println("  no list '$list'")).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.sortedBy { it.top } }
                val row = rows.getOrNull(from.toInt() - 1) ?: return println("  no row #$from")
                val goal = rows.getOrNull(to.toInt() - 1) ?: return println("  no row #$to")
                val at = IntArray(2).also { row.getLocationInWindow(it) }
                val down = android.os.SystemClock.uptimeMillis()
                val dy = goal.top - row.top + (if (goal.top < row.top) -goal.height else goal.height) / 2f
                fun touch(action: Int, by: Float) = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    at[0] + row.width / 2f, at[1] + row.height / 2f + by, 0).let { row.rootView.dispatchTouchEvent(it); it.recycle() }
                touch(MotionEvent.ACTION_DOWN, 0f); settle(ViewConfiguration.getLongPressTimeout() / 100 + 1)
                for (i in 1..5) { touch(MotionEvent.ACTION_MOVE, dy * i / 5); settle(2) }
                touch(MotionEvent.ACTION_UP, dy); settle(); report("drag")
            }
            "scroll" -> {
                // "TEXT": the Compose list holding the node with that text scrolls it to the list's start
                if (!arg.startsWith("@")) {
                    val node = composeNodes().firstOrNull { label(it)?.contains(arg) == true } ?: return println("  no view '$arg'")
                    val list = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.ScrollBy in it.config } ?: return println("  '$arg' is in no list")
                    list.config[SemanticsActions.ScrollBy].action?.invoke(node.boundsInRoot.left - list.boundsInRoot.left, node.boundsInRoot.top - list.boundsInRoot.top)
                    settle(); return report("scroll")
                }
                // "@id" / "@id #N": a finger swipes the (N-th) list or scroll view with that id up by 3/5 of its height (left by
                // 4/5 of its width, for one that scrolls only sideways: a pager turns past 3/5): down, moved in steps, held
                // still (no fling), lifted; "@id back" swipes it the other way (down, or right)
                val dir = if (arg.endsWith(" back")) -1 else 1
                val list = find(arg.removeSuffix(" back"), tap = false) ?: return println("  no view '$arg'")
                val across = !list.canScrollVertically(dir) && list.canScrollHorizontally(dir)
                val at = IntArray(2).also { list.getLocationInWindow(it) }
                val span = (if (across) list.width * 4 / 5f else list.height * 3 / 5f) * dir
                val from = (if (across) 0.9f else 0.8f).let { if (dir > 0) it else 1 - it }
                val down = android.os.SystemClock.uptimeMillis()
                fun touch(action: Int, by: Float) = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    at[0] + list.width * (if (across) from else 0.5f) - (if (across) by else 0f),
                    at[1] + list.height * (if (across) 0.5f else from) - (if (across) 0f else by), 0).let { list.rootView.dispatchTouchEvent(it); it.recycle() }
                touch(MotionEvent.ACTION_DOWN, 0f); settle(1)
                for (i in 1..5) { touch(MotionEvent.ACTION_MOVE, span * i / 5); settle(1) }
                settle(2); touch(MotionEvent.ACTION_MOVE, span); touch(MotionEvent.ACTION_UP, span); settle()
                report("scroll" + if (if (across) !list.canScrollHorizontally(dir) else !list.canScrollVertically(dir)) " (at the end)" else "")
            }
            "wait" -> { settle(40); report("wait") }
            "offline", "online" -> { deviceOnline(RuntimeEnvironment.getApplication(), verb == "online"); settle(); report(verb) }
            "shot" -> shot(arg)
            else -> println("  unknown action")
        }
    }

    /** Runs the main looper, giving background work (network, database) time to post back. */
    private fun settle(rounds: Int = 10) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        followActivities()
        followServices()
    }

    /** Starts (or hands the new command to) the services the app started, and destroys those it stopped, as the system would. */
    private fun followServices() {
        destroyStopped()
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
            // Robolectric lists a bind among the starts; the system starts nothing for it
            if (bindings.remove(intent)) continue
            val name = intent.component?.className ?: continue
            stopped -= name
            service(name, intent).onStartCommand(intent, 0, services.size)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(intent: Intent, caller: Activity? = null) {
        var name = intent.component?.className ?: return println("  implicit intent not followed: $intent")
        // Google's sign-in screen needs Play services (none here): its stand-in answers the library's sign-in intent (README "Settings")
        if (name == "com.google.android.gms.auth.api.signin.internal.SignInHubActivity") name = noice.stub.GoogleSignInPage::class.java.name.also { println("  (stand-in $it)") }
        // Facebook's login page isn't reachable here: its stand-in answers the SDK's login request (README "Settings")
        if (name == "com.facebook.FacebookActivity") name = noice.stub.FacebookLoginPage::class.java.name.also { println("  (stand-in $it)") }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<out Activity>
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        // a new task that clears the old one (as after a login): every activity under it goes
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            while (stack.isNotEmpty()) stack.removeLast().also { println("  cleared ${it.get().javaClass.name}") }.destroy()
        val controller = Robolectric.buildActivity(cls, intent)
        // started for a result, it knows its caller (getCallingActivity), as on a device
        caller?.let { shadowOf(controller.get()).setCallingActivity(it.componentName) }
        stack.addLast(controller.setup())
    }

    /** Starts what the top activity started and drops finished activities, as the system would. */
    private fun followActivities() {
        for (i in 0 until 10) {
            val shadow = stack.lastOrNull()?.let { shadowOf(it.get()) }
            // Robolectric hands the latest start first: the system stacks them in order, the latest on top
            val requests = generateSequence { shadow?.nextStartedActivityForResult?.intent }.toList()
            generateSequence { shadow?.nextStartedActivity }.toList().asReversed().forEach { intent -> started.addLast(intent to requests.firstOrNull { it === intent }?.let { top }) }
            val (next, caller) = started.removeFirstOrNull() ?: Pair(null, null)
            val asked = shadow?.lastRequestedPermission
            if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS" && asked != null) {
                // the system's permission dialog: the user allows, and its result reaches the activity as on a device
                // (dispatchActivityResult frees the activity's one pending request for the next one)
                println("  allowed ${asked.requestedPermissions.joinToString()}")
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
                shadowOf(top).receiveResult(next, Activity.RESULT_OK, Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                    .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.requestedPermissions.size)))
                continue
            }
            if (next?.action == Intent.ACTION_GET_CONTENT && caller != null) {
                // the system's picker: the user picks a picture (a plain placeholder, one solid colour), its result reaches the caller
                val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
                FileOutputStream(file).use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("  picked ${file.name}")
                shadowOf(caller).receiveResult(next, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
                continue
            }
            if (next != null) {
                println("  started ${next.component?.className ?: next}")
                start(next, caller)
                if (caller != null) forResult[top] = next to caller
                // its first frame, as a device draws a started activity at once: the window attaches its views
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                continue
            }
            val finished = stack.lastOrNull()?.takeIf { it.get().isFinishing } ?: break
            println("  finished ${finished.get().javaClass.name}")
            stack.removeLast()
            forResult.remove(finished.get())?.let { (request, caller) ->
                if (stack.any { it.get() === caller }) shadowOf(caller).receiveResult(request, shadowOf(finished.get()).resultCode, shadowOf(finished.get()).resultIntent)
            }
            finished.pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume() ?: break
        }
    }

    private var toasts = 0
    private val notified = HashSet<android.app.Notification>()

    private fun report(what: String) {
        // a toast shown since the last action (an older one is gone, as on a device)
        val toast = ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() != toasts }
        toasts = ShadowToast.shownToastCount()
        // the notifications posted since the last action (their titles)
        val posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications
            .filter { notified.add(it) }.map { it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) }
        println("  $what -> ${if (stack.isEmpty()) "no activity" else top.javaClass.name}" + (toast?.let { " (toast: $it)" } ?: "") +
            posted.joinToString("") { " (notification: $it)" })
    }

    private fun screen() {
        println("  activity ${top.javaClass.name}")
        // the store's update screens over the app (HostAppUpdate's fake store)
        HostAppUpdate.last?.let { if (it.isImmediateFlowVisible) println("    store: immediate update flow"); if (it.isConfirmationDialogVisible) println("    store: flexible update dialog") }
        (top as? FragmentActivity)?.supportFragmentManager?.let { fm -> fm.fragments.forEach { fragments(it, "    ") } }
        roots().forEach { views(it, "    ") }
    }

    /** The windows shown over the top activity's (dialogs, sheets, popups; the latest first), then its own: what a user can touch.
     *  A window stands over the one whose token it holds (a dialog the activity's, a popup its anchor's window's).
     *  Each is laid out as a frame would leave it before it is read ([layOutPending]). */
    private fun roots(): List<View> {
        val own = top.window.decorView
        val tokens = listOfNotNull((own.layoutParams as? WindowManager.LayoutParams)?.token, own.windowToken).toMutableSet()
        return WindowManagerGlobal.getInstance().windowViews.filter { w ->
            (w !== own && w.isShown && (w.layoutParams as WindowManager.LayoutParams).token in tokens).also { if (it) tokens += w.windowToken }
        }.reversed().plus(own).onEach { layOutPending(it) }
    }

    /** Lays out what is pending under [v], as a device's frame does before the host reads it: a Compose view measures
     *  and places its changed nodes when it draws (its dispatchDraw), which Robolectric's frames don't (only `shot` draws). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layOutPending(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is ViewRootForTest && v.hasPendingMeasureOrLayout) v.measureAndLayoutForTest()
        if (v is ViewGroup) for (i in 0 until v.childCount) layOutPending(v.getChildAt(i))
    }

    /** The Compose nodes of every window, in the order `screen` lists them. */
    private fun composeNodes(): List<SemanticsNode> = screenOrder().filterIsInstance<SemanticsNode>()

    /** The views and Compose nodes of every window, in the order `screen` lists them. */
    private fun screenOrder(): List<Any> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun under(v: View): List<Any> = if (v.visibility != View.VISIBLE) emptyList() else listOf<Any>(v) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { under(v.getChildAt(it)) } else emptyList()) +
            (if (v is ViewRootForTest) all(v.semanticsOwner.rootSemanticsNode) else emptyList())
        return roots().flatMap { under(it) }
    }

    private fun shows(v: View, text: String) = (v as? TextView)?.text?.toString() == text || v.contentDescription?.toString() == text

    private fun fragments(f: Fragment, indent: String) {
        println("$indent${if (f is DialogFragment) "dialog" else "fragment"} ${f.javaClass.name}${if (f.isVisible) "" else " (hidden)"}")
        f.childFragmentManager.fragments.forEach { fragments(it, "$indent  ") }
    }

    private fun views(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "@" + v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) println("$indent${v.javaClass.simpleName} ${id ?: ""} ${text?.let { "\"$it\"" } ?: ""}".trimEnd())
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), if (id != null || text != null) "$indent  " else indent)
        if (v is ViewRootForTest) nodes(v.semanticsOwner.rootSemanticsNode, "$indent  ")
    }

    /** A Compose screen's texts, as its semantics (what a screen reader reads) name them. */
    private fun nodes(n: SemanticsNode, indent: String) {
        val text = label(n)
        val kind = if (SemanticsActions.SetText in n.config) " (field)" else if (n.config.getOrNull(SemanticsActions.OnClick) != null) " (clickable)" else ""
        if (text != null || kind != "") println("${indent}compose$kind \"${text ?: ""}\"")
        n.children.forEach { nodes(it, if (text != null) "$indent  " else indent) }
    }

    /** A node's text: a text field's value first, then its label or placeholder; null when it shows none (an icon). */
    private fun label(n: SemanticsNode) = (listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()))
        .filter { it.isNotBlank() }.joinToString(" ").takeIf { it.isNotBlank() }

    private fun find(target: String, tap: Boolean = true): View? {
        fun walk(v: View, all: MutableList<View>) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) walk(v.getChildAt(i), all)
            all += v
        }
        // topmost first: the latest dialog, then the views drawn last (a screen added over another)
        val lists = roots().map { r -> mutableListOf<View>().also { walk(r, it) } }
        val all = lists.flatten()
        // "TEXT #N" / "@id #N": the N-th view showing TEXT / with that id in the order `screen` lists them
        val nth = Regex("(.+) #(\\d+)").matchEntire(target)?.groupValues
        if (target.startsWith("@")) {
            val id = top.resources.getIdentifier((nth?.get(1) ?: target).substring(1), "id", top.packageName)
            val hits = if (nth != null) lists.flatMap { it.reversed() }.filter { it.id == id && id != 0 }.getOrNull(nth[2].toInt() - 1) else all.firstOrNull { it.id == id && id != 0 }
            return hits?.let { hit -> if (tap) clickable(hit) else hit }
        }
        val text = nth?.get(1) ?: target
        val shown = { it: View -> shows(it, text) }
        return (if (nth != null) lists.flatMap { it.reversed() }.filter(shown).getOrNull(nth[2].toInt() - 1) else all.firstOrNull(shown))?.let { if (tap) clickable(it) else it }
    }

    /** [hit] or, if it takes no click, its nearest parent that does (where a user's tap lands). */
    private fun clickable(hit: View): View {
        var v: View? = hit
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: hit
    }

    private fun shot(file: String) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // the windows bottom up, each at its place on the screen, a dialog's dimming under it, as the device composes them
        for (window in roots().reversed()) {
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            // the window manager keeps a window on the screen (Robolectric leaves it where it was asked for)
            if (params.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS == 0) {
                at[0] = at[0].coerceIn(0, (root.width - window.width).coerceAtLeast(0)); at[1] = at[1].coerceIn(0, (root.height - window.height).coerceAtLeast(0))
            }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); window.draw(canvas); canvas.restore()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  wrote $file (${bitmap.width}x${bitmap.height})")
    }

    companion object {
        private var server: StubServer? = null
        private val services = HashMap<String, android.app.Service>()
        private val binders = HashMap<Intent.FilterComparison, android.os.IBinder?>()
        private val bindings = HashSet<Intent>()
        /** The service each of the app's binds went to, and the services stopped (stopService, stopSelf) but not yet destroyed. */
        val boundTo = HashMap<android.content.ServiceConnection, String>()
        private val stopped = HashSet<String>()
        private val selfStops = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<android.app.Service, Boolean>())

        /** A stopped service that nothing binds any more is destroyed (its onDestroy), as the system does; a later start creates it anew. */
        fun destroyStopped() {
            val app = RuntimeEnvironment.getApplication()
            while (true) stopped += shadowOf(app).nextStoppedService?.component?.className ?: break
            services.forEach { (name, s) -> if (shadowOf(s).isStoppedBySelf && selfStops.add(s)) stopped += name }
            for (name in stopped.filter { name -> name in services && shadowOf(app).boundServiceConnections.none { boundTo[it] == name } }) {
                println("  destroyed $name")
                stopped -= name
                binders.keys.removeAll { app.packageManager.resolveService(it.intent, 0)?.serviceInfo?.name == name }
                services.remove(name)!!.onDestroy()
            }
            stopped.retainAll(services.keys)
        }

        /** The one running instance of the app's service [name], created on the first start or bind (its onCreate
         *  called directly: a bind comes inside a looper task, which the controller's create would idle the looper in). */
        @Suppress("UNCHECKED_CAST")
        fun service(name: String, intent: Intent): android.app.Service = services.getOrPut(name) {
            println("  service $name")
            Robolectric.buildService(Class.forName(name) as Class<out android.app.Service>, intent).get().also { it.onCreate() }
        }

        /** A bind to one of the app's own services: that service answers with the binder its onBind gives for the intent. */
        fun bind(intent: Intent) {
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.resolveService(intent, 0)?.serviceInfo?.takeIf { it.packageName == app.packageName } ?: return
            bindings += intent
            val binder = binders.getOrPut(Intent.FilterComparison(intent)) { service(info.name, intent).onBind(intent) }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, android.content.ComponentName(app, info.name), binder)
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = StubServer.start(0).also {
                System.setProperty("noice.api.base", it.baseUrl())
                System.setProperty("noice.cdn.base", it.cdnUrl())
            }
            // Google sign-in is a sign-in service: the login screen only needs a client id to build its options
            if (System.getProperty("noice.key.google_client_id") == null) System.setProperty("noice.key.google_client_id", "local-client-id")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            server?.stop()
        }
    }
}

/** The system's side of a bind: the host has the app's own service answer before the bind is delivered. */
@Implements(android.app.Instrumentation::class)
class HostInstrumentation : ShadowInstrumentation() {
    override fun bindService(intent: Intent, connection: android.content.ServiceConnection, flags: Int): Boolean {
        RuntimeEnvironment.getApplication().packageManager.resolveService(intent, 0)?.serviceInfo?.let { AppHost.boundTo[connection] = it.name }
        return super.bindService(intent, connection, flags)
    }

    override fun getServiceConnectionDataWrapper(intent: Intent): ShadowInstrumentation.ServiceConnectionDataWrapper {
        AppHost.bind(intent)
        return super.getServiceConnectionDataWrapper(intent)
    }
}

/** The system's storage statistics for the app, measured from its own files when asked, as a device answers
 *  (Robolectric's StorageStatsManager answers a uid's query with null): the app's code, its data (internal and
 *  external, caches included) and its caches (internal, code and external). */
@Implements(android.app.usage.StorageStatsManager::class)
class HostStorageStats : org.robolectric.shadows.ShadowStorageStatsManager() {
    @org.robolectric.annotation.Implementation
    fun queryStatsForUid(uuid: java.util.UUID?, uid: Int): android.app.usage.StorageStats {
        val app = RuntimeEnvironment.getApplication()
        fun size(f: File?): Long = if (f == null || !f.exists()) 0 else if (f.isFile) f.length() else f.listFiles()?.sumOf { size(it) } ?: 0
        return android.app.usage.StorageStats().apply {
            // the app as installed here: the resource package Robolectric loads and the app's compiled classes
            val apk = java.util.Properties().apply { AppHost::class.java.getResourceAsStream("/com/android/tools/test_config.properties")?.use { load(it) } }
            val cls = app.javaClass.name.replace('.', '/') + ".class"
            val classes = app.javaClass.classLoader?.getResource(cls)?.takeIf { it.protocol == "file" }?.path?.removeSuffix(cls)
            codeBytes = size(apk.getProperty("android_resource_apk")?.let(::File)) + size(classes?.let(::File))
            dataBytes = size(File(app.applicationInfo.dataDir)) + size(app.getExternalFilesDir(null)?.parentFile)
            cacheBytes = size(app.cacheDir) + size(app.codeCacheDir) + size(app.externalCacheDir)
        }
    }
}

/** A device with a working internet connection, validated as a phone's is (Robolectric's default network has no capabilities);
 *  [online] false: its network without internet, as in airplane mode or out of reach. */
fun deviceOnline(context: android.content.Context, online: Boolean = true) {
    val cm = context.getSystemService(android.net.ConnectivityManager::class.java)
    val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    if (online) shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** What installing the app does on a device: the permissions its manifest asks for that are install-time ones (protection
 *  normal, as the platform's manifest declares them, e.g. INTERNET) are granted; dangerous ones wait for the user at run time. */
fun grantInstallPermissions(context: android.content.Context) {
    val levels = HashMap<String, Int>()
    android.content.res.Resources.getSystem().assets.openXmlResourceParser("AndroidManifest.xml").use { x ->
        val ns = "http://schemas.android.com/apk/res/android"
        while (x.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) if (x.eventType == org.xmlpull.v1.XmlPullParser.START_TAG && x.name == "permission")
            levels[x.getAttributeValue(ns, "name")] = x.getAttributeIntValue(ns, "protectionLevel", 0) and android.content.pm.PermissionInfo.PROTECTION_MASK_BASE
    }
    val asked = context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions ?: return
    shadowOf(context as android.app.Application).grantPermissions(*asked.filter { levels[it] == android.content.pm.PermissionInfo.PROTECTION_NORMAL }.toTypedArray())
}
