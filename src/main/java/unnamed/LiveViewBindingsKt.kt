/*
 * View-binding extensions for a live stream screen. They place a TextureView in a frame, set top
 * drawables and show campaigns whose clicks go to LiveStreamViewModel. They also highlight speaker
 * request text, show video state messages, bind a pinned chat and fade in images. Most take
 * nullable receivers or arguments. Strings and colors come from app resources, through
 * BaseApplication.appContext or the view's own context.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.campaign.Campaign
import noice.app.modules.live.stream.core.ext.StateTriplet
import noice.app.modules.live.stream.player.LiveStreamEvent
import noice.app.modules.live.stream.player.LiveStreamViewModel
import noice.app.modules.live.stream.player.components.sub.PlayerChatViewItem
import noice.app.views.LiveCampaignView

/**
 * A null payload leaves the frame empty, because all children are removed before the payload is
 * checked.
 */
fun FrameLayout?.setVideoView(payload: TextureView?) {
    // Returns without changes when the frame is null.
    if (this == null) return
    this?.removeAllViews()
    payload?.let {
        it.removeSelf()
        // Index 0 with MATCH_PARENT in both directions makes the video a full-size child drawn
        // beneath any child added later.
        this?.addView(it, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        this?.invalidate()
        this?.requestLayout()
    }
}

fun TextView?.setTopDrawable(@DrawableRes resId: Int) {
    this?.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
}

fun LiveCampaignView.bindCampaigns(campaigns: List<Campaign>?, viewModel: LiveStreamViewModel) {
    campaigns?.let {
        showCampaigns(it) {
            viewModel.onLiveStreamEvent(LiveStreamEvent.CampaignClicked)
        }
    }
}

/**
 * When isGreaterThanOne holds for the total, the count is formatted with thousands separators and
 * highlighted. Otherwise the single requester's user name is highlighted together with one more
 * character.
 */
fun TextView?.setSpeakerRequestText(handRaising: RaiseHand?) {
    val application = BaseApplication.appContext
    if (handRaising?.totalRaiseHands.isGreaterThanOne()) {
        val formatter = AppUtils.instance.formatThousands(handRaising?.totalRaiseHands)
        val message = application.getString(R.string.speaker_requests, formatter)
        setHighlightedText(application, this, formatter.length, message)
    } else {
        val username = handRaising?.user?.userName
        val message = application.getString(R.string.username_wants_to_speak, username)
        // For a user name of 5 characters, the highlighted span covers 6, the name plus the
        // character after it.
        setHighlightedText(application, this, (username?.length).orZero() + 1, message)
    }
}

fun setHighlightedText(application: Context, textView: TextView?, end: Int, message: String) {
    val ssb = SpannableString(message)
    val fcs = ForegroundColorSpan(ContextCompat.getColor(application, R.color.dull_yellow))
    // The color covers offsets 0 until end, and end must not exceed the message length, or setSpan
    // throws. The exclusive flags keep text inserted at either edge uncolored.
    ssb.setSpan(fcs, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView?.text = ssb
}

fun TextView?.setTopDrawableRes(@DrawableRes resId: Int) {
    this?.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
}

/**
 * Picks a title, description and drawable for the video state. Both text views are shown only when
 * the state is neither NIL nor STREAMING.
 */
fun View.updateVideoState(
    titleTextView: TextView?,
    descriptionTextView: TextView?,
    state: VideoSource,
    isReconciling: Boolean
) {
    val isVideoOff = state == VideoSource.NIL
    val isStreaming = state == VideoSource.STREAMING

    // PAUSED and OFF get their own messages, with OFF choosing its title by isReconciling. Every
    // other state, NIL and STREAMING included, falls to the your-video-paused text, which stays
    // hidden in those two cases.
    val stateTriplet = when (state) {
        VideoSource.PAUSED -> {
            StateTriplet(R.string.host_video_paused, R.string.wait_a_minute_plain, null)
        }

        VideoSource.OFF -> {
            StateTriplet(
                if (isReconciling) R.string.live_video_off_host_self
                else R.string.live_video_off_by_host,
                null,
                R.drawable.ic_video_off_white
            )
        }

        else -> {
            StateTriplet(R.string.your_video_paused, R.string.make_sure_internet_is_stable, null)
        }
    }


    titleTextView?.let {
        // A null drawable becomes 0, which leaves no top drawable.
        it.setCompoundDrawablesWithIntrinsicBounds(0, stateTriplet.drawable ?: 0, 0, 0)
        it.text = stateTriplet.resolveText(it.context, stateTriplet.title)
        it.setVisibleOrGone(isVideoOff.not().and(isStreaming.not()))
    }

    descriptionTextView?.let {
        it.text = stateTriplet.resolveText(it.context, stateTriplet.description)
        it.setVisibleOrGone(isVideoOff.not().and(isStreaming.not()))
    }
}

fun PlayerChatViewItem.bindPinnedChat(pinnedChat: PinChat?) {
    // Visibility depends only on the chat text, so a comment with empty text is still bound but
    // the item is hidden.
    val isPinnedChatEmpty = pinnedChat?.comment?.chatText.isNullOrEmpty()

    pinnedChat?.comment?.let {
        // Overwrites the type on the PinChat's own comment object before binding.
        it.type = "chat"
        // Pinned chats are always highlighted, and the user name of whoever pinned the chat is
        // passed as the badge.
        val showVerifiedTick = true
        setData(
            message = it,
            isHighlighted = showVerifiedTick,
            badge = pinnedChat.pinnedBy?.userName
        )
    }
    setVisibleOrGone(isPinnedChatEmpty.not())
}


/**
 * Passing false does nothing, so an image that is already visible is not hidden here.
 */
internal fun ImageView?.showImage(show: Boolean) {
    if (show) {
        this?.let { fadeIn(it) }
    }
}
