/*
 * Helpers for live rooms: room and participant checks, message ordering and text, view and pager
 * helpers, and starting, binding and stopping LiveStreamService. startLiveService waits until the
 * activity is resumed, then runs a StartServiceAction, which starts the service and binds it
 * through bindServiceCoroutine. The binder and ServiceConnection reach the caller through
 * callbacks. stopLiveService unbinds a given connection and stops the service. Role checks such as
 * canRaiseHand build on isAudio and findParticipantType, and a user who is not found in the room
 * counts as "listener".
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableList
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.stream.core.LiveStreamService
import noice.app.modules.live.stream.player.LiveStreamSheet

/** Audio rooms are those whose content type is audio. */
val LiveRoom?.isAudio: Boolean get() = this?.contentType == "audio"

/** Rooms that are not audio rooms have an audience only: nobody is invited to speak. */
fun LiveRoom?.isAudienceRoom(): Boolean = !isAudio

/**
 * In non-audio rooms, only listeners may raise a hand, and only when the room allows it. In audio
 * rooms, anyone whose type is not "host" may. A null room is not audio, and its participant type
 * is "listener", so its raise-hand flag is null and the result is false.
 */
inline fun canRaiseHand(room: LiveRoom?): Boolean {
    if (!room.isAudio && room.findParticipantType() == "listener" && room?.data?.isRaiseHandAllowed.isTrue()) {
        return true
    }
    return room.isAudio && room.findParticipantType() != "host"
}
fun startLiveService(
    context: AppCompatActivity?,
    room: LiveRoom,
    onBinder: (LiveStreamService.LocalBinder) -> Unit,
    onConnect: (ServiceConnection) -> Unit,
) {
    // A null activity means there is nothing to start from, so the call returns without launching.
    val ctx = context ?: return
    ctx.lifecycleScope.launch {
        // withResumed runs the action only while the activity is resumed, suspending until then.
        // The launched coroutine's own scope is passed on, so the later bind coroutine is its
        // child and is cancelled with lifecycleScope.
        ctx.withResumed(StartServiceAction(ctx, room, this, ctx, onBinder, onConnect))
    }
}

fun stopLiveService(context: AppCompatActivity?, connection: ServiceConnection?) {
    if(context==null) return
    // Unbinding comes before stopService. Any exception is printed and not rethrown, so callers
    // never see a failure here.
    try {
        connection?.let {
            context.unbindService(it)
        }
        context.stopService(Intent(context, LiveStreamService::class.java))
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
/**
 * When placed in a coroutine context, this receives uncaught exceptions from root coroutines and
 * only prints them.
 */
val exceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
fun View?.removeSelf() {
    val parent = (this?.parent as? ViewGroup)
    parent?.removeView(this)
}

/**
 * Both helpers expect a LinearLayoutManager. They give RecyclerView.NO_POSITION (-1) when no item
 * is visible.
 */
inline fun RecyclerView?.getFirstVisibleItemPosition() = (this?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
inline fun RecyclerView?.getLastVisibleItemPosition() = (this?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

/**
 * Null when the context does not unwrap to an AppCompatActivity.
 */
inline fun Context.getFragmentManager(): FragmentManager? =
    findActivity()?.supportFragmentManager

/**
 * Sorts by type ascending, then by priority descending within a type. For example, two "speaker"
 * entries with priorities 1 and 5 come out as 5 then 1. The input list is not changed. A null
 * receiver gives a new empty list.
 */
fun ArrayList<RoomParticipant>?.sortParticipants(): ArrayList<RoomParticipant> {
    val sorter = Comparator<RoomParticipant> { o1, o2 ->
        compareValues(o1.type, o2.type)
    }
    return ArrayList(this?.sortedWith(Comparator label@{ o1, o2 ->
            val compared = sorter.compare(o1, o2)
            if (compared==0)
                return@label compareValues(o2.priority, o1.priority)
            return@label compared
    }) ?: this ?: arrayListOf())
}

/**
 * Posts onUi to the main dispatcher and returns without waiting. A null scope means nothing runs.
 */
inline fun CoroutineScope?.runOnUi(crossinline onUi: () -> Unit) {
    this?.launch(Dispatchers.Main) {
        onUi.invoke()
    }
}

/**
 * Copies the participants into a Compose snapshot list, so later edits trigger recomposition. Null
 * gives an empty list.
 */
inline fun ArrayList<RoomParticipant>?.wrapParticipants(): SnapshotStateList<RoomParticipant> =
    (this ?: ArrayList<RoomParticipant>()).toMutableStateList()

/**
 * Returns null for a null message, otherwise the result of add. After each add the whole list is
 * re-sorted by timetoken ascending, so the new message lands in time order, not at the end.
 */
inline fun ObservableList<LiveMessage>.addSort(message: LiveMessage?): Boolean? =
    message?.let {
        this.add(message).also {
            if (this.size > 1) {
                this.sortWith(Comparator<LiveMessage> { o1, o2 ->
                    compareValues(o1.timetoken, o2.timetoken)
                })
            }
        }
    }

/**
 * Matches on timetoken alone and returns -1 when nothing matches.
 */
inline fun ObservableList<LiveMessage>.indexOf(message: LiveMessage?): Int =
    this.indexOfFirst { it.timetoken == message?.timetoken }

/**
 * The pager shows viewClean at index 0 and viewRegular at index 1, and opens on viewRegular. The
 * adapter callback sends the event from obtainCenterMotionEvent to viewClean, then recycles it,
 * because MotionEvents are pooled.
 */
fun ViewPager.bindTouchPager(viewClean: View, viewRegular: View) {
    val list = arrayListOf(viewClean, viewRegular)
    adapter = ViewListPagerAdapter(this, list) { position ->
        viewClean.obtainCenterMotionEvent().let {
            viewClean.dispatchTouchEvent(it)
            it.recycle()
        }
    }
    currentItem = list.lastIndex
}

/**
 * Non-gift messages give their chat text, or an empty string. For gifts, a quantity of 3 with name
 * "Rose" gives the formatted sent text for "Rose" followed by " 3x". A missing quantity counts as
 * 1 and adds no suffix.
 */
fun LiveMessage.getText(context: Context): String {
    return if (this.type != "gift") {
        this.chatText ?: ""
    } else {
        val quantity = this.gift?.giftQuantity ?: 1
        val name = this.gift?.giftName ?: ""
        if (quantity > 1) {
            context.getString(R.string.sent_pre_text_string, name) + " " + this.gift?.giftQuantity.toString() + "x"
        } else
            context.getString(R.string.sent_pre_text_string, name)
    }
}

/**
 * The role comes from the participant whose user id matches the sender. If none matches, it comes
 * from the message role, so any sender not marked "host" is treated as a listener. Only host and
 * speaker produce a label.
 */
fun SnapshotStateList<RoomParticipant>.getRoleText(message: LiveMessage?): String? {
    val context = BaseApplication.getAppContext()
    val role = this.find { it.user?.id == message?.userId }
    val type = role?.type ?: if (message?.role == "host") "host" else "listener"

    return when (type) {
        "host" -> context.getString(R.string.host)
        "speaker" -> context.getString(R.string.speaker)
        else -> null
    }
}

/**
 * showNow commits at once, with the class name as tag. Dismissal only happens while the sheet is
 * attached and has a view, and it allows state loss so it can run after state is saved.
 */
fun LiveStreamSheet.showSheet(fragmentManager: FragmentManager, show: Boolean) {
    if (show)
        showNow(fragmentManager, this::class.java.name)
    else
        if (!isDetached && view != null)
            dismissAllowingStateLoss()
}

/**
 * An equality test, not an ordering. A null receiver never matches.
 */
inline fun String?.compareTo(compare: String): Boolean = this == compare

inline fun LiveStreamManager.hasStatus(status: LiveStreamManager.ManagerStatus): Boolean {
    return this.managerStatus == status
}

inline fun isRejectStatus(status: String?): Boolean = status == "reject"

inline fun isPendingStatus(status: String?): Boolean = status == "pending"

inline fun isAcceptAction(action: String?): Boolean = action == "accept"

/**
 * True only when the "updated" action group has an entry keyed by this exact text. A missing
 * actions map or group gives false.
 */
fun PNFetchMessageItem.hasDeletedMessage() =
    this.actions?.get("updated")
        ?.containsKey("Komentar dihapus host")
        .orFalse()


/**
 * With dt 800, half is 400: the filled icon shows fully opaque, waits 400 ms, fades toward 60%
 * alpha, and after another 400 ms is restored to opaque and swapped back to the outline icon. The
 * delays stop if the lifecycle scope is cancelled.
 */
fun animateReactionIcon(viewHeader: ImageView?, dt: Long, scope: LifecycleCoroutineScope) =
    scope.launch {
        val view = viewHeader ?: return@launch
        with(view) {
            clearAnimation()
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_love_filled_yellow))
            val half = dt / 2
            val loveIcon = (drawable)
            loveIcon.makeOpaque()
            delay(half)
            loveIcon.fadeAlpha(durationMs = half, targetAlphaRatio = .6f)
            delay(half)
            loveIcon.makeOpaque()
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_love))
        }
    }

inline fun Context.findActivity(): AppCompatActivity? =
    AppUtils.instance.unwrapActivity(this) as? AppCompatActivity

/**
 * Paid means a "vip" or "ticketed" subtype, or the "private" type.
 */
inline fun LiveRoom?.isPaidRoom(): Boolean = (this?.subtype == "vip" ||
        this?.subtype == "ticketed") || (this?.type == "private")

inline fun LiveRoom?.hasModerationAction(moderate: Moderate) =
    this?.agoraToken?.moderation?.status == moderate.action


/**
 * Returns the current user's type in the room. It falls back to "listener" when the room, its
 * participant list, the user's entry or its type is missing.
 */
fun LiveRoom?.findParticipantType(): String =
    this?.roomParticipants?.find { it.user?.id.isCurrentUser() }
        ?.type ?: "listener"

/** The dispatchers the live-room code launches on. */
object AppDispatchers {
    /**
     * io() returns this same Dispatchers.IO instance, and background() returns
     * Dispatchers.Default.
     */
    val ioDispatcher: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.IO

    fun background(): kotlinx.coroutines.CoroutineDispatcher = Dispatchers.Default

    fun io(): kotlinx.coroutines.CoroutineDispatcher = ioDispatcher
}

fun Long?.orZeroLong(): Long = this ?: 0L

fun String?.orBlankString(): String = this ?: ""
