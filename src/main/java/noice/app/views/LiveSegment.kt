/*
 * A FrameLayout card that inflates a live-room layout and fills it from one HomeContent item.
 * bindContent builds a fresh UIState in a MutableLiveData on the binding and picks the left and
 * right info chips from the room status. It then sets the badge views directly and sends container
 * clicks to ContentNavigator. The init block sets ctx and viewHolder, which bindContent and
 * updateLayoutSize both read. entityType is overwritten on every bind, and extraData, set from
 * outside, is passed through on click.
 */
package noice.app.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.utils.PrefUtils
import unnamed.AppUtils
import unnamed.ContentNavigator
import unnamed.DateFormatter
import unnamed.LiveSegmentBinding
import androidx.lifecycle.MutableLiveData
import unnamed.PermissionRequester
import unnamed.isTrue
import unnamed.setVisibleOrGone
import unnamed.truncate

class LiveSegment(context: Context, var entityType: String?, var entityId: String?, private val previousScreen: String) :
    FrameLayout(context){

    /**
     * Assigned in inflateView during init, then used for resources and strings.
     */
    private lateinit var ctx: Context

    /**
     * Immutable snapshot handed to the layout binding; bindContent never mutates it and publishes
     * a copy instead.
     */
    data class UIState(
        val contentType: String? = null,
        val userName: String = "",
        val title: String = "",
        val isVipBadge: Boolean = false,
        val coverUrl : String = "",
        val infoStateLeft: InfoState? = null,
        val infoStateRight: InfoState? = null,
        val isVerified : Boolean? = false,
        val isCreator : Boolean? = false,
        val nPlus : Boolean? = false,
        val isSubscribed : Boolean? = false
    ) {
        /**
         * One side chip of the card: isGone hides it, and type names the animation variant
         * ("equalizer" or "recording" in the live branch).
         */
        data class InfoState(
            val text: String = "",
            @DrawableRes val drawableRes: Int? = null,
            val animate: Boolean = false,
            val type: String = "equalizer",
            val isGone: Boolean = false
        )
    }


    /**
     * Runs before the extraData initializer declared below, which is harmless because inflateView
     * never reads or writes extraData.
     */
    init {
        inflateView(context)
    }

    lateinit var viewHolder: ViewHolder

    var extraData : ExtraData? = null


    private fun inflateView(context: Context) {
        this.ctx = context

        // Passing this as root attaches the inflated children directly into this FrameLayout.
        inflate(context, R.layout.live_segment, this)

        viewHolder = ViewHolder(this)

    }

    /**
     * Used only to hold the binding, which is bound to the liveLayout child rather than to this
     * view.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = LiveSegmentBinding.bind(view.findViewById(R.id.liveLayout))
    }

    /**
     * Each call creates a new MutableLiveData, so no state from an earlier bind carries over into
     * UIState.
     */
    fun bindContent(data: HomeContent, pageSource:String, permissionRequester: PermissionRequester?=null){
        val commStateInfo = MutableLiveData(UIState())
        viewHolder.binding.uiState = commStateInfo
        this.entityType = data.entityType
        // The host is the first participant whose type is "host"; if there is none, every
        // host-derived value below is null.
        val hostData = data.roomParticipants?.firstOrNull { it.type == "host" }
        val creatorId = hostData?.user?.id
        val userName = if(creatorId == PrefUtils.instance.currentUser()?.id)
            this.ctx.getString(R.string.you)
        else hostData?.user?.userName.truncate(9).orEmpty()

        var infoStateLeft : UIState.InfoState? = null
        var infoStateRight : UIState.InfoState? = null

        // Any status other than "upcoming" or "live", including null, is shown as a replay.
        when (data.status) {
            "upcoming" -> {
                val scheduledTime = data.scheduledTime
                // An upcoming room without a scheduled time leaves both chips null.
                if (!scheduledTime.isNullOrEmpty()) {
                    // The first pattern describes the stored timestamp, and the other two are
                    // output patterns handed to the helper.
                    val scheduledDate = DateFormatter.formatDateOrTodayLabel(
                        data.scheduledTime,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "dd MM - HH:mm",
                        "MM -"
                    )
                    infoStateLeft = UIState.InfoState(text = scheduledDate)
                    infoStateRight = if(data.showRecording) UIState.InfoState(context.getString(R.string.label_rec), drawableRes = R.drawable.ic_red_dot) else null
                }
            }
            "live" -> {
                // Both a null and a zero count give empty text, and any other count is formatted,
                // so 0 shows "" and 1200 is formatted.
                val participantCount = data.meta?.participantCount?.let {
                    if (it == 0) "" else AppUtils.instance.formatNumberWithDots(it.toString())
                } ?: ""
                infoStateLeft = UIState.InfoState(participantCount, animate = true,  type = "equalizer")
                infoStateRight = if(data.showRecording) UIState.InfoState(context.getString(R.string.label_rec), animate = true, type = "recording") else null
            }
            else -> {
                infoStateLeft = UIState.InfoState(context.getString(R.string.replay_live), drawableRes = R.drawable.ic_replay)
                // A null count stringifies to "null", but the isGone flag below hides the chip for
                // null and for zero.
                val formatNumberWithDots = AppUtils.instance.formatNumberWithDots(data.meta?.participantCount.toString())
                infoStateRight = UIState.InfoState(formatNumberWithDots, isGone = data.meta?.participantCount == null || data.meta?.participantCount == 0)
            }

        }

        // The value was just set to UIState(), so copy always runs here.
        commStateInfo.value = commStateInfo.value?.copy(
            contentType = data.contentType,
            userName = userName,
            title = data.title ?: "",
            isVipBadge = (data.subtype == "vip" || data.subtype == "ticketed") || (data.type == "private"),
            coverUrl = data.data?.coverPhotoUrl.isNullOrEmpty().let { if(it) hostData?.user?.originalImage ?: "" else data.data?.coverPhotoUrl ?: "" },
            infoStateLeft = infoStateLeft,
            infoStateRight = infoStateRight,
            isVerified = hostData?.user?.isVerified,
            isCreator = hostData?.user?.creatorProfile?.isActive,
            nPlus = hostData?.user?.creatorProfile?.nPlusBadge,
            isSubscribed = hostData?.user?.isSubscribed
        )


        // Badges are also set directly on the views alongside UIState.
        viewHolder.binding.imgVerified.setVisibleOrGone((hostData?.user?.isVerified).isTrue())
        val isNplus = hostData?.user?.creatorProfile?.nPlusBadge
        // The n+ badge wins over the creator badge. When neither flag is true, both views keep
        // whatever visibility they had before.
        if(isNplus.isTrue()){
            viewHolder.binding.imgNplus.setVisibleOrGone(true)
            viewHolder.binding.imgCreator.setVisibleOrGone(false)
        }else{
            val isCreator = hostData?.user?.creatorProfile?.isActive
            if(isCreator.isTrue()){
                viewHolder.binding.imgNplus.setVisibleOrGone(false)
                viewHolder.binding.imgCreator.setVisibleOrGone(true)
            }
        }
        viewHolder.binding.imgVip.setVisibleOrGone((hostData?.user?.isSubscribed).isTrue())
        // The listener is replaced on every bind and captures this call's data and pageSource.
        viewHolder.binding.container.setOnClickListener {
            handleClick(data, this@LiveSegment, pageSource, it)
        }

    }

    /**
     * Reads entityType and extraData when the click happens, so changes made after binding still
     * apply.
     */
    private fun handleClick(
        data: HomeContent,
        liveSegment: LiveSegment,
        pageSource: String,
        it: View
    ) {
        ContentNavigator.openHomeContent(
            content = data,
            contentType = liveSegment.entityType,
            sourceName = pageSource,
            previousScreen = liveSegment.previousScreen.orEmpty(),
            data = liveSegment.extraData
        )
    }





    /**
     * Replaces the layout params of both this view and its container with the same fixed 156 by
     * 180 dimension sizes.
     */
    fun updateLayoutSize() {
        // Fixed media size
        val mediaWidth = ctx.resources.getDimensionPixelSize(R.dimen.dp156)
        val mediaHeight = ctx.resources.getDimensionPixelSize(R.dimen.dp180)

        // Update the current view size
        this.layoutParams = LayoutParams(mediaWidth, mediaHeight)

        // Give the container the same fixed size
        val container = viewHolder.binding.container
        container.layoutParams = LayoutParams(
            ctx.resources.getDimensionPixelSize(R.dimen.dp156),
            ctx.resources.getDimensionPixelSize(R.dimen.dp180)
        )

    }


}
