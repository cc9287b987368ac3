/*
 * A home-feed card that fills one recommendation layout from a HomeContent item and turns taps on
 * it into playback or navigation. The view inflates its layout into itself and wraps itself in a
 * RecyclerView.ViewHolder, whose binding supplies every child view. bind picks a regular
 * thumbnail, an audiobook layout or a livestream layout from the item's category, selection flag
 * and status, then sets the item and play-button listeners. The companion handlers check network
 * or login, log each tap to both AnalyticsTracker and PlayerAnalytics, then toggle playback or
 * call ContentNavigator with extraData. For either value to take effect, call
 * setViewHolderSelected before bind and setExtraData before the tap.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.live.viewmodel.LiveViewModel
import noice.app.utils.PrefUtils

/**
 * The constructor needs a context that AppUtils.unwrapActivity turns into an AppCompatActivity,
 * because init casts the result with "as" and the cast throws otherwise.
 */
class RecommendationSegment(context: Context) : FrameLayout(context) {
    /**
     * ViewModelProvider is given the activity, so every segment in the same activity shares one
     * LiveViewModel instance.
     */
    private lateinit var liveViewModel: LiveViewModel
    /**
     * The click handlers read this when the tap happens, not when bind runs, so a later assignment
     * changes where the next tap navigates.
     */
    var extraData: ExtraData? = null

    /**
     * Initializers run in declaration order, so this block runs before the properties declared
     * below it. viewHolder and ctx are lateinit with no initializer, so the values set here
     * survive; giving either one an initializer would overwrite them afterwards.
     */
    init {
        init(context)
    }

    /**
     * ctx must be set first because unwrapActivity and later code read it. The layout must be
     * inflated before the holder is built, because the holder's binding looks up
     * R.id.recommendationSegment inside this view.
     */
    fun init(context: Context) {
        this.ctx = context
        val activity = AppUtils.unwrapActivity(ctx) as AppCompatActivity
        liveViewModel = ViewModelProvider(activity)[LiveViewModel::class.java]
        inflate(context, R.layout.recommendation_segment, this)
        viewHolder = RecommendationViewHolder(this)
    }

    /**
     * This is assigned in the constructor path, so it is set before any public method can run.
     */
    lateinit var viewHolder: RecommendationViewHolder
    private lateinit var ctx: Context

    /**
     * The getter reads the holder on every access, so if init runs again and replaces viewHolder,
     * every method uses the new binding.
     */
    private val binding: RecommendationSegmentBinding
        get() = viewHolder.binding

    /**
     * The itemView is the segment itself, while the binding is attached to the inflated child with
     * id recommendationSegment.
     */
    class RecommendationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: RecommendationSegmentBinding = RecommendationSegmentBinding.bind(
            view.findViewById(R.id.recommendationSegment)
        )
        /**
         * bindThumbnail reads this flag, so it must be set before bind is called for it to affect
         * the layout.
         */
        var selected: Boolean = false
    }

    /**
     * The property extraData already produces a JVM setter named setExtraData(ExtraData?), so this
     * function needs another JVM name to avoid a signature clash. Both paths store the same value.
     */
    @JvmName("setExtraDataFn") fun setExtraData(extraData: ExtraData?) {
        this.extraData = extraData
    }

    /**
     * Each call replaces both click listeners, and each new listener captures this content and
     * adapterPosition. A tap therefore always uses the most recent bind's values.
     */
    fun bind(
        content: HomeContent,
        adapterPosition: Int,
        sectionTitle: String?
    ) {
        // The fallback is written back into the model. If image is "" and catalog.image is set,
        // the item keeps the catalog image for later binds; if catalog is null, image becomes
        // null.
        if (content.image.isNullOrEmpty()) {
            content.image = content.catalog?.image
        }
        // Audio categories pass the compressed URL and other categories pass the thumbnail URL.
        // Both pass content.image as the original-image fallback.
        if (AppUtils.isAudioType(content.category)) {
            bindThumbnail(
                true,
                content.getCompressedUrl(),
                content.image
            )
        } else {
            bindThumbnail(
                false,
                content.getThumbnailUrl(),
                content.image
            )
        }
        AppUtils.setTextWithIcon(
            binding.title,
            content.title,
            content.showVideo,
            R.drawable.ic_video_filled
        )
        binding.subTitle.text = content.subTitle
        binding.category.text = AppUtils.capitalizeEachWord(content.category)
        binding.tag.text=content.tag
        // itemView is this segment, so a tap anywhere on the card that no child consumes counts as
        // an image click.
        viewHolder.itemView.setOnClickListener {
            onImageClicked(content,this,adapterPosition,it)
        }
        // The badge appears only for a non-livestream category whose source matches exclusive,
        // original or special, ignoring case. For example, "Original" shows it. A null source
        // makes equals return false, so the badge is hidden.
        if (content.category != "livestream") {
            binding.exclusiveBadge.visibility =
                if (content.source.equals("exclusive", ignoreCase = true) || content.source.equals(
                        "original",
                        ignoreCase = true
                    )|| content.source.equals(
                        "special",
                        ignoreCase = true
                    )
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } else {
            binding.exclusiveBadge.visibility = View.GONE
        }
        // The listener is chosen from entityType, while the layout below is chosen from category.
        // An item with entityType "livestream" gets the live handler whatever its category.
        if (content.entityType == "livestream") binding.playButton.setOnClickListener {
            onLiveClicked(content, this, it)
        } else binding.playButton.setOnClickListener { onPlayClicked(this, content, adapterPosition, it) }
        if (content.category == "livestream") {
            binding.liveLayout.visibility = View.VISIBLE
            binding.thumbnail.visibility = View.GONE

            // setLiveData runs next and sets the play button's visibility again for every status,
            // so its branches decide the final state. The icon set here is only seen when the
            // status is neither live nor upcoming.
            if (content.status == "upcoming") {
                binding.playButton.setVisibleOrGone(false)
            } else {
                binding.playButton.setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.ic_play_black))
            }
            setLiveData(content)

        } else {
            // The visibilities are restored here because an earlier livestream bind on this
            // segment may have hidden the play button or thumbnail, or shown the live layout.
            binding.playButton.setVisibleOrGone(true)
            binding.liveLayout.visibility = View.GONE
            binding.thumbnail.visibility = View.VISIBLE
            // The pause icon shows only when the item matches the player state or queue head and
            // the media service reports playing. If no player context is found, the comparison is
            // false and the play icon shows.
            updatePlayButton(isContentPlaying(content) && AppUtils.findPlayerContext(ctx)?.isMediaServicePlaying()==true)
            // This runs after updatePlayButton, so showLoader being true overrides the icon with
            // pause.
            setBadgeVisible(content.showLoader)
        }
    }

    fun setViewHolderSelected(selected: Boolean) {
        viewHolder.selected = selected
    }

    /**
     * Only the icon changes here; the button's visibility stays as it was.
     */
    fun updatePlayButton(isPlaying: Boolean) {
        if (isPlaying) binding.playButton.setImageResource(R.drawable.ic_pause_black_white)
        else binding.playButton.setImageResource(R.drawable.ic_play_black_white)
    }

    // The audiobook layout is only used when the item is selected
    fun bindThumbnail(
        isAudioBook: Boolean,
        smallImage: String?,
        originalImage: String?
    ) {
        // An audio item uses the audiobook layout only when the holder is selected. The small URL
        // is then used twice: once as the background image and once as the foreground image, with
        // the original URL as fallback.
        if (viewHolder.selected && isAudioBook) {
            binding.thumbnail.visibility = View.GONE
            ImageUtils.loadUrlIntoImageView(
                smallImage,
                binding.audiobookBackground,
                R.drawable.ic_thumb_square
            )
            ImageUtils.loadImage(
                binding.audiobookImage, smallImage,
                placeholder = R.drawable.ic_audiobook_default, originalUrl = originalImage
            )
            binding.audiobookLayout.visibility = View.VISIBLE
        } else {
            // The audiobook layout is hidden explicitly so that a previous selected bind does not
            // leave it showing. An unselected audio item still gets the audiobook placeholder on
            // its thumbnail.
            binding.audiobookLayout.visibility = View.GONE
            ImageUtils.loadImage(
                binding.thumbnail, smallImage,
                placeholder = if (isAudioBook) R.drawable.ic_audiobook_default else R.drawable.ic_thumb_square,
                originalUrl = originalImage
            )
            binding.thumbnail.visibility = View.VISIBLE
        }
    }


    /**
     * The status picks one of three header states. Live shows the participant count and live icon
     * and hides play. Upcoming hides play and shows the schedule time if one exists. Any other
     * status shows play. Host and speaker views are then filled for every status.
     */
    private fun setLiveData(content: HomeContent) {
        if (content.status == "live") {
            binding.participantCount.text =
                AppUtils.formatNumberWithDots(content.meta?.participantCount.toString())
            binding.participantCount.visibility = View.VISIBLE
            binding.liveIcon.visibility = View.VISIBLE
            binding.scheduleTime.visibility = View.GONE
            binding.playButton.setVisibleOrGone(false)
        } else if (content.status == "upcoming") {
            binding.participantCount.visibility = View.GONE
            binding.playButton.setVisibleOrGone(false)
            binding.liveIcon.visibility = View.GONE
            if (!content.scheduledTime.isNullOrEmpty()) {
                // The scheduled time is parsed with the pattern ending in literal 'Z' and reduced
                // to HH:mm. It is joined after the short day-month-year text with ", ", and the
                // whole string is uppercased, so a month name shows in capitals.
                val formatTime = DateFormatter.reformatDate(
                    content.scheduledTime,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "HH:mm"
                )
                val live = "${
                    DateFormatter.formatDayMonthYearShort(
                        content.scheduledTime
                    )
                }, $formatTime".uppercase()
                binding.scheduleTime.text = live
                binding.scheduleTime.visibility = View.VISIBLE
            } else binding.scheduleTime.visibility = View.GONE
        } else {
            binding.participantCount.visibility = View.GONE
            binding.liveIcon.visibility = View.GONE
            binding.scheduleTime.visibility = View.GONE
            binding.playButton.setVisibleOrGone(true)
        }
        // The first participant whose type equals "host" is taken, with a case-sensitive match. If
        // there is none, the images fall back to ic_user_profile and the name falls back to
        // "@host".
        val fetchHost = content.roomParticipants?.find {
            it.type.equals("host")
        }

        ImageUtils.loadUrlIntoImageView(
            fetchHost?.user?.originalImage,
            binding.hostCoverImage,
            R.drawable.ic_user_profile
        )
        ImageUtils.loadImage(
            binding.hostProfileImage, fetchHost?.user?.smallImage, true,
            R.drawable.ic_user_profile, fetchHost?.user?.originalImage
        )
        // The host's user id is compared with the stored user's id. A match shows R.string.you;
        // otherwise the text is "@" followed by the host's user name, or "@host".
        if (fetchHost?.user?.id == PrefUtils.getUser()?.id) binding.hostName.text =
            ctx.getString(R.string.you)
        else
            binding.hostName.text = "@${fetchHost?.user?.userName ?: "host"}"
        binding.hostName.visibility = View.VISIBLE
        binding.hostProfileImage.visibility = View.VISIBLE

        val speakers = content.roomParticipants?.filter {
            it.type.equals("speaker")
        }

        // With no speakers, the host image's end is pinned to thumbnailLayout's end and its
        // margins are zeroed. Both are reset on every bind because an earlier bind with speakers
        // may have moved the image to the guideline with a dp4 margin.
        if (speakers.isNullOrEmpty()) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)
            constraintSet.connect(
                R.id.hostProfileImage, ConstraintSet.END,
                R.id.thumbnailLayout, ConstraintSet.END
            )
            constraintSet.applyTo(binding.contentLayout)

            (binding.hostProfileImage.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                0,
                0,
                0, 0
            )
            binding.speakerImageOne.visibility = View.GONE
            binding.speakerImageTwo.visibility = View.GONE
            binding.speakerName.visibility = View.GONE

            binding.speakerImage.visibility = View.GONE
        } else {
            // With speakers, the host image ends at guideLine5 with a dp4 end margin, leaving room
            // for the speaker avatars.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)
            constraintSet.connect(
                R.id.hostProfileImage, ConstraintSet.END,
                R.id.guideLine5, ConstraintSet.START
            )
            constraintSet.applyTo(binding.contentLayout)
            (binding.hostProfileImage.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                0,
                0,
                ctx.resources.getDimensionPixelSize(
                    R.dimen.dp4
                ), 0
            )
            // A single speaker gets the large image and an "@name" label. The explicit white
            // else-branch is needed because a previous verified speaker may have left the label
            // light blue.
            if (speakers.size == 1) {
                ImageUtils.loadImage(binding.speakerImage, speakers[0].user?.smallImage, true,
                    R.drawable.ic_user_profile,
                    speakers[0].user?.originalImage)
                binding.speakerImage.visibility = View.VISIBLE
                binding.speakerName.text="@${speakers[0].user?.userName}"
                binding.speakerName.visibility=View.VISIBLE
                if (speakers[0].user?.isVerified==true){
                    binding.speakerName.setTextColor(ContextCompat.getColor(ctx,R.color.light_blue))
                }
                else binding.speakerName.setTextColor(ContextCompat.getColor(ctx,R.color.white))
                binding.speakerImageOne.visibility = View.GONE
                binding.speakerImageTwo.visibility = View.GONE
            } else {
                // For two or more speakers, only the first two are shown as avatars, and any icon
                // left on the label is cleared.
                ImageUtils.loadImage(binding.speakerImageOne, speakers[0].user?.smallImage, true,
                    R.drawable.ic_user_profile,
                    speakers[0].user?.originalImage)
                binding.speakerImageOne.visibility = View.VISIBLE
                ImageUtils.loadImage(binding.speakerImageTwo, speakers[1].user?.smallImage, true,
                    R.drawable.ic_user_profile,
                    speakers[1].user?.originalImage)
                binding.speakerImageTwo.visibility = View.VISIBLE
                binding.speakerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // The count passed to total_person is the full list size, so five speakers give 5.
                val remaining=speakers.size
                if(remaining>0){
                    binding.speakerName.text=ctx.getString(R.string.total_person,remaining)
                    binding.speakerName.setTextColor(ContextCompat.getColor(ctx,R.color.white))
                    binding.speakerName.visibility=View.VISIBLE
                }else binding.speakerName.visibility=View.GONE
                binding.speakerImage.visibility = View.GONE
            }
        }

    }

    /**
     * When show is true, the pause icon is forced and the loader appears. When it is false, only
     * the loader hides, and the icon keeps whatever updatePlayButton last set.
     */
    fun setBadgeVisible(show: Boolean) {
        if (show) {
            updatePlayButton(true)
            binding.loader.visibility = View.VISIBLE
        } else binding.loader.visibility = View.GONE
    }

    // True when the content is the player's current item or the one shown in the notification
    fun isContentPlaying(content: HomeContent) =
        PlayerState.currentSource == content.id || QueueManager.getFirstItem()?.catalogId == content.id

    // Click handlers for the item and its play button
    companion object {
        /**
         * The steps run in order: network check, then the livestream-category exit, then a
         * playback toggle if this item is current, otherwise logging followed by navigation with
         * the play flag set to true.
         */
        private fun onPlayClicked(
            segment: RecommendationSegment,
            content: HomeContent,
            adapterPosition: Int,
            view: View,
        ) {
            // When offline, a snackbar shows on the segment's binding and the method returns
            // before anything is logged or played.
            if (!NetworkUtils.isNetworkAvailable(segment.ctx)) {
                AppUtils.showSnackBar(
                    segment.viewHolder.binding, segment.ctx.getString(
                        R.string.this_action_requires_internet
                    )
                )

                return
            }
            // This stops items whose category is livestream but whose entityType sent them to this
            // handler instead of onLiveClicked.
            if (content.category == "livestream") return
            // Tapping the current item toggles playback instead of starting it again. While the
            // media service plays, it toggles with false and logs a pause; otherwise it toggles
            // with true and logs a play.
            if (segment.isContentPlaying(content)) {
                if (AppUtils.findPlayerContext(segment.ctx)?.isMediaServicePlaying() == true) {
                    PlayQueueBuilder.Builder().togglePlayback(segment.ctx, false)
                    // Every tap is logged twice: once as a session event with camelCase keys and
                    // once as a PlayerAnalytics bundle with space-separated keys. Null fields are
                    // stored as empty strings.
                    val params = Bundle()
                    params.putString("source", "Home_Page")
                    params.putString("entityTitle", content.title ?: "")
                    params.putString("entityId", content.id ?: "")
                    params.putString("entityType", content.entityType ?: "")
                    params.putString("entitySubType", content.category ?: "")
                    params.putString("segmentPosition", adapterPosition.toString())
                    params.putString("segmentName", "Rekomendasi")
                    AnalyticsTracker.logEventWithSession("rekomendasi_pause_clicked", params)
                    val pauseParams = Bundle()
                    pauseParams.putString("source", "Home_Page")
                    pauseParams.putString("catalog title", content.title ?: "")
                    pauseParams.putString("catalog id", content.id ?: "")
                    pauseParams.putString("category", content.entityType ?: "")
                    pauseParams.putString("vertical", content.category ?: "")
                    pauseParams.putString("segment position", adapterPosition.toString())
                    pauseParams.putString("segment name", "Rekomendasi")
                    PlayerAnalytics.trackBundle("rekomendasi pause clicked", pauseParams)
                } else {
                    PlayQueueBuilder.Builder().togglePlayback(segment.ctx, true)
                    val params = Bundle()
                    params.putString("source", "Home_Page")
                    params.putString("entityTitle", content.title ?: "")
                    params.putString("entityId", content.id ?: "")
                    params.putString("entityType", content.category ?: "")
                    params.putString("entitySubType", content.category)
                    params.putString("segmentPosition", adapterPosition.toString())
                    params.putString("segmentName", "Rekomendasi")
                    AnalyticsTracker.logEventWithSession("rekomendasi_play_clicked", params)
                    val playParams = Bundle()
                    playParams.putString("source", "Home_Page")
                    playParams.putString("catalog title", content.title ?: "")
                    playParams.putString("catalog id", content.id ?: "")
                    playParams.putString("category", content.entityType ?: "")
                    playParams.putString("vertical", content.category ?: "")
                    playParams.putString("segment position", adapterPosition.toString())
                    playParams.putString("segment name", "Rekomendasi")
                    PlayerAnalytics.trackBundle("rekomendasi play clicked", playParams)
                }
                return
            }
            // Reached only when the item is not current. The play is logged, then navigation opens
            // the item with source "content_recommendation", screen "Home", the play flag true and
            // extraData.
            val params = Bundle()
            params.putString("source", "Home_Page")
            params.putString("entityTitle", content.title ?: "")
            params.putString("entityId", content.id ?: "")
            params.putString("entityType", content.category ?: "")
            params.putString("entitySubType", content.category)
            params.putString("segmentPosition", adapterPosition.toString())
            params.putString("segmentName", "Rekomendasi")
            AnalyticsTracker.logEventWithSession("rekomendasi_play_clicked", params)
            val playParams = Bundle()
            playParams.putString("source", "Home_Page")
            playParams.putString("catalog title", content.title ?: "")
            playParams.putString("catalog id", content.id ?: "")
            playParams.putString("category", content.entityType ?: "")
            playParams.putString("vertical", content.category ?: "")
            playParams.putString("segment position", adapterPosition.toString())
            playParams.putString("segment name", "Rekomendasi")
            PlayerAnalytics.trackBundle("rekomendasi play clicked", playParams)
            ContentNavigator.handleCatalogClick(
                content, content.entityType,
                "content_recommendation", "Home", true, segment.extraData
            )
        }

        /**
         * Unlike onPlayClicked, there is no network check, and null fields go into the bundles as
         * null rather than as empty strings. Navigation passes the catalog's source and
         * "HomeScreen", with extraData given through the named data argument.
         */
        private fun onImageClicked(
            content: HomeContent, sgment: RecommendationSegment,
            adapterPosition: Int, view: View
        ) {
            val params = Bundle()
            params.putString("source", "Home_Page")
            params.putString("entityTitle", content.title)
            params.putString("entityId", content.id)
            params.putString("entityType", content.entityType)
            params.putString("entitySubType", content.category)
            params.putString("segmentPosition", adapterPosition.toString())
            params.putString("segmentName", "Rekomendasi")
            AnalyticsTracker.logEventWithSession("rekomendasi_image_clicked", params)
            val playParams = Bundle()
            playParams.putString("source", "Home_Page")
            playParams.putString("catalog title", content.title)
            playParams.putString("catalog id", content.id)
            playParams.putString("category", content.entityType)
            playParams.putString("vertical", content.category)
            playParams.putString("segment position", adapterPosition.toString())
            playParams.putString("segment name", "Rekomendasi")
            PlayerAnalytics.trackBundle("rekomendasi image clicked", playParams)
            ContentNavigator.handleCatalogClick(
                content, content.entityType, content.catalog?.source,
                "HomeScreen", data = sgment.extraData
            )
        }

        /**
         * Live and upcoming items return at once, so only other statuses go on. A logged-out user
         * gets the login dialog when a player context is found and nothing otherwise.
         */
        private fun onLiveClicked(
            content: HomeContent,
            segment: RecommendationSegment,
            view: View
        ) {
            if (content.status == "upcoming" || content.status == "live") return

            if (!PrefUtils.isLoggedIn()) {
                val context = AppUtils.findPlayerContext(segment.ctx)
                if (context != null)
                    context.openLoginDialog()
                return
            }
            // Here category, not entityType, is passed as the navigation type, together with the
            // play flag set to true and extraData.
            ContentNavigator.handleCatalogClick(
                content,
                content.category,
                "recommendasi",
                "Home",
                true,
                segment.extraData
            )
        }
    }
}
