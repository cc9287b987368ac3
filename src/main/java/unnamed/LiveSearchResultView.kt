/*
 * Shows a live room search result as a FrameLayout that inflates its layout and wraps itself in a
 * RecyclerView.ViewHolder to reach the item binding. bindContent fills the row from a
 * SearchResult's livestream: badges, the recording icon, status visuals (a blinking, looping
 * equalizer when live, a formatted schedule when upcoming, a replay label otherwise), the image,
 * the texts and highlighting of the search tag. setForSearch stores a state in the holder; state 2
 * shows the cross icon and stops a click from posting the watch event. Clicks go through a
 * companion listener that logs analytics, may track a bundle, calls sendWatchEvent and opens the
 * live detail page with the view's current extraData.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult
import org.greenrobot.eventbus.EventBus

class LiveSearchResultView(
    context: Context,
    sectionName: String?,
    sectionId: String?,
    previousScreen: String
) : FrameLayout(context) {

    /**
     * Assigned in initView during init, so it is set once construction finishes.
     */
    lateinit var ctx: Context
    lateinit var viewHolder: ViewHolder
    private var extraData: ExtraData? = null

    /**
     * These initializers run before the init block below, which then overwrites them with the
     * constructor arguments.
     */
    var sectionName: String? = ""
    var sectionId: String? = ""
    var previousScreen: String? = ""

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: LiveItemBinding =
            LiveItemBinding.bind(view.findViewById(R.id.contentHorizontalSegment))
        /**
         * Stays -1 until setForSearch is called; only the value 2 changes behaviour in this class.
         */
        var state = -1
    }

    init {
        this.sectionName = sectionName
        this.sectionId = sectionId
        this.previousScreen = previousScreen
        initView(context)
    }

    private fun initView(context: Context) {
        this.ctx = context
        inflate(context, R.layout.live_horizontal_segment, this)
        // Must come after inflate, because the binding looks up contentHorizontalSegment inside
        // the inflated layout.
        viewHolder = ViewHolder(this)
    }

    /** Stops the equalizer a live bind left looping on this row (its end callback restarts it). */
    private fun stopEqualizer() {
        viewHolder.binding.equalizerIcon.clearAnimation()
        (viewHolder.binding.equalizerIcon.drawable as? AnimatedVectorDrawableCompat)?.let {
            // Callbacks are removed before stop, so any end event raised by stopping cannot post a
            // restart.
            it.clearAnimationCallbacks()
            it.stop()
        }
    }

    private fun sendWatchEvent(id: String?, type: String?) {
        // The keyboard is hidden on every click, but the event with code 114 is posted only when
        // the state is not 2.
        AppUtils.hideKeyboard(this)
        if (viewHolder.state != 2)
            EventBus.getDefault().post(
                ActionEvent(
                    SearchEventRequest(id, type),
                    114
                )
            )
    }

    fun bindContent(
        content: SearchResult,
        tag: String? = null,
        showCrossIcon: Boolean = false,
        callback: BooleanCallback<SearchResult>? = null,
        shouldTrack: Boolean = false,
        position: Int = -1,
        categoryTitle: String? = null,
        totalItems: Int = 0
    ) {
        // Views keep values from earlier binds, so each branch below sets again the visibilities
        // it controls.
        val context = ctx
        val tvTitle = viewHolder.binding.title
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white80))

        // The cross icon posts the result id with code 113, whatever the current state.
        viewHolder.binding.crossIcon.setOnClickListener {
            postContentClick(content, it)
        }
        // All row content except the title colour and tag highlight is set only when the result
        // carries a livestream.
        content.livestream?.let { livestream ->
            viewHolder.binding.container.setOnClickListener(
                LiveRoomClickListener(
                    content, livestream, shouldTrack, this, tag,
                    position, totalItems, categoryTitle
                )
            )

            // The badge shows for type "private" or subtype "ticketed"; for example, type "public"
            // with subtype "ticketed" still shows it.
            if (content.livestream!!.type == "private" ||
                content.livestream!!.subtype == "ticketed" ||
                content.livestream!!.type == "private"
            ) {
                viewHolder.binding.liveBadge.visibility = View.VISIBLE
            } else {
                viewHolder.binding.liveBadge.visibility = View.GONE
            }
            // A null showRecording counts as false.
            if (content.livestream?.showRecording == true) {
                viewHolder.binding.imgRecording.visibility = View.VISIBLE
            } else {
                viewHolder.binding.imgRecording.visibility = View.GONE
            }
            // Any status other than "live" or "upcoming", including null, falls through to the
            // replay branch.
            if (content.livestream!!.status == "live") {
                viewHolder.binding.imgDot.visibility = View.VISIBLE
                viewHolder.binding.txtSchedule.visibility = View.GONE
                viewHolder.binding.txtReplay.visibility = View.GONE

                val anim = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.blink)
                viewHolder.binding.equalizerIcon.startAnimation(anim)
                // A new drawable is created on each live bind; its end callback keeps the loop
                // going until stopEqualizer removes it.
                val equalizer = AnimatedVectorDrawableCompat.create(context, R.drawable.live_equalizer)
                if (equalizer != null) {
                    // Restart the equalizer whenever it ends so that it keeps looping
                    equalizer.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            // Posting defers the restart to the view's message queue instead of
                            // starting again inside the end callback.
                            viewHolder.binding.equalizerIcon
                                .post { equalizer.start() }
                        }
                    })
                }
                viewHolder.binding.equalizerIcon.setImageDrawable(equalizer)
                (viewHolder.binding.equalizerIcon.drawable as Animatable).start()
            } else if (content.livestream!!.status == "upcoming") {
                viewHolder.binding.imgDot.visibility = View.GONE
                stopEqualizer()
                viewHolder.binding.txtReplay.visibility = View.GONE

                // A null or empty scheduledTime hides the schedule text.
                if (content.livestream!!.scheduledTime.isNullOrEmpty()) {
                    viewHolder.binding.txtSchedule.visibility = View.GONE
                } else {
                    // Passes scheduledTime with its input pattern and the display patterns; the
                    // resulting string is used as the schedule text.
                    val formattedDate = DateFormatter.formatDateOrTodayLabel(
                        content.livestream!!.scheduledTime.toString(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "dd MM , HH:mm",
                        "MM ,"
                    )
                    viewHolder.binding.txtSchedule.text = formattedDate
                    viewHolder.binding.txtSchedule.visibility = View.VISIBLE
                }
            } else {
                viewHolder.binding.txtReplay.visibility = View.VISIBLE
                viewHolder.binding.txtSchedule.visibility = View.GONE
                viewHolder.binding.imgDot.visibility = View.GONE
                // Hides the recording icon even when showRecording set it visible above.
                viewHolder.binding.imgRecording.visibility = View.GONE
                stopEqualizer()
            }

            // Prefers a non-empty cover photo, then the host's small image, then ""; for example,
            // an empty cover with a null host yields "".
            val image = if (content.livestream!!.data?.coverPhotoUrl.isNullOrEmpty()) {
                content.livestream!!.host?.smallImage ?: ""
            } else {
                content.livestream!!.data?.coverPhotoUrl
            }
            ImageUtils.loadImage(
                viewHolder.binding.hostProfileImage,
                image,
                true,
                R.drawable.ic_user_profile,
                content.livestream!!.host?.originalImage
            )

            viewHolder.binding.title.text = livestream.title
            viewHolder.binding.subTitle.text =
                "Live Room \u00b7 ${livestream.host?.displayName ?: ""}"
            // Removes any compound drawables a previous bind may have left on the title.
            viewHolder.binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        }

        // Runs after the title text is set, so matches are highlighted on the final text.
        tag?.let {
            val textView = viewHolder.binding.title
            AppUtils.highlightMatches(it, textView)
        }
    }

    fun setExtraData(extraData: ExtraData) {
        this.extraData = extraData
    }

    /**
     * Makes the row fill the parent's width, and the stored state decides the cross icon here and
     * the watch event on click.
     */
    fun setForSearch(state: Int) {
        viewHolder.state = state
        viewHolder.binding.container.layoutParams.width = LayoutParams.MATCH_PARENT
        this.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        if (state == 2) {
            viewHolder.binding.crossIcon.visibility = View.VISIBLE
        } else {
            viewHolder.binding.crossIcon.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Captures the bound values at bind time; a new listener replaces it on every bind that
         * has a livestream.
         */
        private class LiveRoomClickListener(
            val s: SearchResult,
            val livestream: LiveRoom,
            val shouldTrack: Boolean,
            val omCardView: LiveSearchResultView,
            val text: String?,
            val position: Int,
            val totalItems: Int,
            val categoryTitle: String?
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                onLiveRoomClick(
                    s,
                    livestream,
                    shouldTrack,
                    omCardView,
                    text,
                    position,
                    totalItems,
                    categoryTitle,
                    v
                )
            }
        }

        private fun postContentClick(s: SearchResult, v: View) {
            EventBus.getDefault().post(
                ActionEvent(
                    s.id,
                    113
                )
            )
        }

        /**
         * Always logs the search click, adds the bundle only when shouldTrack is true, then posts
         * the watch event and opens the detail page.
         */
        private fun onLiveRoomClick(
            s: SearchResult,
            livestream: LiveRoom,
            shouldTrack: Boolean,
            omCardView: LiveSearchResultView,
            it: String?,
            position: Int,
            totalItems: Int,
            categoryTitle: String?,
            v: View
        ) {

            AnalyticsTracker.logSearch(
                s.entityType,
                "search_click_live",
                "search_screen",
                livestream.title ?: "",
                0,
                ""
            )
            // Without a category title, the filter name is reported as "All".
            if (shouldTrack) {

                val data = Bundle()
                data.putString("search term", it ?: "")
                data.putInt("position", position)
                data.putInt("total returned items", totalItems)
                data.putString("filter name", categoryTitle ?: "All")
                data.putString("entity id", livestream.id ?: "")
                data.putString("episode title", livestream.title ?: "")
                PlayerAnalytics.trackBundle(
                    "search result clicked",
                    data
                )
            }
            // Goes through the view, so its state decides whether the watch event is posted.
            omCardView.sendWatchEvent(
                livestream.id,
                s.entityType
            )
            // extraData is read at click time, so a setExtraData call made after binding still
            // applies.
            LiveTrigger.emitOpenLiveDetailPage(
                livestream.id,
                null,
                "Search_Page",
                extraData = omCardView.extraData
            )
        }

    }
}
