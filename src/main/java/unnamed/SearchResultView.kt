/*
 * Renders a single search or listing row inside a FrameLayout and turns taps on that row into
 * analytics calls and EventBus navigation events. Construction runs initView, which inflates
 * search_view and wraps this view in a ViewHolder. The caller may then call setForSearch and
 * setExtraData, and then one of the setData overloads or bindResult. These fill the same
 * ViewHolder fields and attach click listeners that call the private companion handlers. The
 * handlers read sourceSection, sourceId, previousScreen and extraData from the view when the tap
 * happens, not when the row is bound. The ViewHolder and the context are only set in initView, so
 * every other method depends on it having run first.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Playlist
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult
import noice.app.views.EqualizerView
import org.greenrobot.eventbus.EventBus

class SearchResultView : FrameLayout {

    /**
     * Set only in initView. It supplies dimensions and strings, and onBadgeClick unwraps it to
     * reach the hosting activity's fragment manager.
     */
    private lateinit var ctx: Context
    /**
     * Holds the most recent dialog created by onBadgeClick. Each badge tap replaces it with a new
     * instance.
     */
    private var badgeDialog: BadgeDialog? = null
    /**
     * sourceSection, sourceId and previousScreen start as empty strings and are only overwritten
     * by the four-argument constructor. onContentClick and onHomeContentClick forward them.
     */
    private var sourceSection: String? = ""
    private var sourceId: String? = ""
    /**
     * Nullable even though the constructor only takes a non-null String. onHomeContentClick
     * substitutes "" when it is null.
     */
    private var previousScreen: String? = ""
    /**
     * Stays null until setExtraData is called. It is attached to most OpenIndexEvents and to
     * openHomeContent when a row is clicked, so setting it after binding still affects later taps.
     */
    private var extraData: ExtraData? = null

    /**
     * Wraps this FrameLayout itself rather than a RecyclerView-recycled item, so itemView is this
     * view.
     */
    lateinit var viewHolder: ViewHolder

    /**
     * Leaves the three source fields at their empty-string defaults.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    /**
     * Stores the navigation source fields and then inflates. initView does not read them, so their
     * values only matter once a content or home-content click fires.
     */
    constructor(
        context: Context,
        sourceSection: String?,
        sourceId: String?,
        previousScreen: String
    ) : super(context) {
        this.sourceSection = sourceSection
        this.sourceId = sourceId
        this.previousScreen = previousScreen
        initView(context)
    }

    /**
     * Looks up every child view once by id. Each property has a non-null Kotlin type, so
     * construction throws if the inflated layout lacks any of these ids.
     */
    class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = itemView.findViewById(R.id.coverImage)
        val verifiedIcon: ImageView = itemView.findViewById(R.id.imgVerified)
        val nPlusIcon: ImageView = itemView.findViewById(R.id.imgNplus)
        val vipIcon: ImageView = itemView.findViewById(R.id.imgVip)
        val crossIcon: ImageView = itemView.findViewById(R.id.cross)
        val titleText: TextView = itemView.findViewById(R.id.title)
        val userNameText: TextView = itemView.findViewById(R.id.text_user_name)
        val subTitleText: TextView = itemView.findViewById(R.id.subTitle)
        val contentSegment: ConstraintLayout = itemView.findViewById(R.id.contentHorizontalSegment)
        val equalizer: EqualizerView = itemView.findViewById(R.id.equalizer)
        val imageCard: CardView = itemView.findViewById(R.id.imageCard)
        /**
         * Written by setForSearch and otherwise stays -1. A value of 2 shows the cross icon and
         * stops postSearchEvent from posting its ActionEvent.
         */
        var searchPosition = -1
        val origExcText: TextView = itemView.findViewById(R.id.origExc)
        val originalIcon: ImageView = itemView.findViewById(R.id.image_noice_original)
        val equalizerLayout: RelativeLayout = itemView.findViewById(R.id.relative_equalizer)
        val topEqualizer: EqualizerView = itemView.findViewById(R.id.equalizer_top_episode)
    }

    /**
     * Resizes the cover card and picks an image URL based on the item type. Audio types get a
     * dp36-wide card with wrap-content height and the "compressed" URL variant. All other types
     * get a dp48 square card and the "300x300" variant.
     */
    fun loadImage(url: String?, type: String?, placeHolderId: Int? = null, isRound: Boolean = false) {
        val isAudiobook = AppUtils.isAudioType(type)
        val imageUrl: String
        if (isAudiobook) {
            // Mutates the card's existing layout params on every call, so a row rebound from an
            // audio item to a square item gets its size changed back.
            viewHolder.imageCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp36)
            viewHolder.imageCard.layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
            // A null url becomes an empty string before resizing, and a null result becomes an
            // empty string as well.
            imageUrl = ImageUtils.getResizedImageUrl(url.orEmpty(), "compressed").orEmpty()
        } else {
            viewHolder.imageCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp48)
            viewHolder.imageCard.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp48)
            imageUrl = ImageUtils.getResizedImageUrl(
                url.orEmpty(),
                "300x300"
            ).orEmpty()
        }

        // Round images, which only the user branch of bindResult requests, get the raw url instead
        // of the resized one. originalUrl is always the raw url.
        ImageUtils.loadImage(
            viewHolder.coverImage,
            if (isRound) url else imageUrl,
            isRound,
            if (placeHolderId == null) {
                if (isAudiobook) {
                    R.drawable.ic_audiobook_default
                } else {
                    R.drawable.ic_thumb_default
                }
            } else {
                placeHolderId
            },
            originalUrl = url
        )
    }

    /**
     * Must run before any other member is used, because ctx and viewHolder are lateinit. It
     * attaches the search_view layout as children of this view and then builds the holder around
     * it.
     */
    fun initView(context: Context) {
        this.ctx = context
        inflate(context, R.layout.search_view, this)
        viewHolder = ViewHolder(this)
    }

    /**
     * Always hides the keyboard. It posts an ActionEvent with code 114 carrying the item id and
     * entity type, except when searchPosition is 2. Every bindResult click handler calls it before
     * posting navigation, except onUserClick in quick-result mode.
     */
    fun postSearchEvent(itemId: String?, referenceName: String?) {
        AppUtils.hideKeyboard(this)
        if (viewHolder.searchPosition != 2) {
            EventBus.getDefault().post(ActionEvent(SearchEventRequest(itemId, referenceName), 114))
        }
    }

    /**
     * Fills the row from a HomeContent. When the model has no image, the catalog's image is
     * written back into the caller's object before it is loaded.
     */
    fun setData(content: HomeContent) {
        if (content.image.isNullOrEmpty()) {
            content.image = content.catalog?.image
        }
        // Passes the catalog type so that audio catalogs get the narrow card and the audiobook
        // placeholder.
        loadImage(
            content.image,
            content.catalog?.type
        )
        viewHolder.titleText.text = content.title
        viewHolder.subTitleText.text = content.subTitle

        // Only when the player's current source matches this id is isPlaying overwritten, taking
        // the value of downloadEnabled (null counts as false). Otherwise the model's existing
        // isPlaying value decides the equalizer.
        if (StringUtils.equals(
                PlayerState.currentSource,
                content.id,
                true
            )
        ) {
            content.isPlaying = PlayerState.downloadEnabled == true
        }
        // This overload drives the top equalizer and its container. The Content overload drives
        // the other equalizer view instead.
        if (content.isPlaying == true) {
            viewHolder.equalizerLayout.visibility = View.VISIBLE
            viewHolder.topEqualizer.playAnimation()
        } else {
            viewHolder.topEqualizer.pauseAnimation()
            viewHolder.equalizerLayout.visibility = View.GONE
        }

        // The listener sits on the whole row and captures this view, so source fields and
        // extraData are read when the tap happens.
        viewHolder.itemView.setOnClickListener { v: View? -> onHomeContentClick(content, this) }
        // Hides the original icon for livestream items. Otherwise the icon is shown only when
        // source starts with "exclusive" or "original", or equals "special". For example, category
        // "podcast" with source "original" shows the icon, while source "regular" hides it.
        if (content.category == "livestream" || !(StringUtils.startsWith(
                content.source,
                "exclusive",
                false
            )
                    || StringUtils.startsWith(
                content.source,
                "original",
                false
            )
                    || StringUtils.equals(
                content.source,
                "special",
                true
            ))
        ) {
            viewHolder.originalIcon.visibility = View.GONE
        } else {
            viewHolder.originalIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the row from a Content. The cover comes from compressedImageUrl with a fixed square
     * placeholder, and the model's image is passed as originalUrl after the catalog fallback has
     * been written into it.
     */
    fun setData(content: Content) {
        if (content.image.isNullOrEmpty()) {
            content.image = content.catalog?.image
        }
        ImageUtils.loadImage(
            viewHolder.coverImage,
            content.compressedImageUrl,
            placeholder = R.drawable.ic_thumb_square,
            originalUrl = content.image
        )
        viewHolder.titleText.text = content.title
        viewHolder.subTitleText.text = content.description

        // Uses the same playing rule as the HomeContent overload. On a source match, isPlaying
        // follows downloadEnabled. Otherwise the stored flag is kept.
        if (StringUtils.equals(
                PlayerState.currentSource,
                content.id,
                true
            )
        ) {
            content.isPlaying = PlayerState.downloadEnabled == true
        }
        // Both branches set the animation state and the visibility together, so a rebound row
        // never keeps an animation from a previous item.
        if (content.isPlaying) {
            viewHolder.equalizer.playAnimation()
            viewHolder.equalizer.visibility = View.VISIBLE
        } else {
            viewHolder.equalizer.pauseAnimation()
            viewHolder.equalizer.visibility = View.GONE
        }

        // Clicks open the content through ContentNavigator with this view's source fields.
        viewHolder.itemView.setOnClickListener { view -> onContentClick(content, this, view) }

        // Shows a text label, not the icon, for exclusive, original or special catalog sources,
        // excluding livestream catalogs. The label is the source uppercased, so source "exclusive"
        // displays "EXCLUSIVE".
        if (content.catalog?.type != "livestream" &&

            (
                    StringUtils.startsWith(
                        content.catalog?.source,
                        "exclusive",
                        false
                    )
                            || StringUtils.startsWith(
                        content.catalog?.source,
                        "original",
                        false
                    )
                            || StringUtils.equals(
                        content.catalog?.source,
                        "special",
                        true
                    ))
        ) {
            viewHolder.origExcText.visibility = View.VISIBLE
            viewHolder.origExcText.text = content.catalog?.source?.uppercase()
        } else {
            viewHolder.origExcText.visibility = View.GONE
        }
    }

    /**
     * Fills the row from a Channel, using smallImage for display and image as the original.
     */
    fun setData(channel: Channel) {
        ImageUtils.loadImage(
            viewHolder.coverImage,
            channel.smallImage,
            placeholder = R.drawable.ic_thumb_square,
            originalUrl = channel.image
        )
        viewHolder.titleText.text = channel.title
        // The subtitle is a formatted resource with two arguments: the channel's content count and
        // its follower count, each passed through formatThousands, either of which may be null.
        viewHolder.subTitleText.text = ctx.getString(
            R.string.no_episode_no_followers,
            AppUtils.formatThousands(channel.meta?.contentCount),
            AppUtils.formatThousands(channel.meta?.aggregations?.followers)
        )
        // Unlike the other setData overloads, this attaches the listener to contentSegment rather
        // than the whole row.
        viewHolder.contentSegment.setOnClickListener { view: View -> onChannelClick(channel, view) }

        // Uses the same label rule as the Content overload, but reads the channel's own type and
        // source.
        if (channel.type != "livestream" &&

            (
                    StringUtils.startsWith(
                        channel.source,
                        "exclusive",
                        false
                    )
                            || StringUtils.startsWith(
                        channel.source,
                        "original",
                        false
                    )
                            || StringUtils.equals(
                        channel.source,
                        "special",
                        true
                    ))
        ) {
            viewHolder.origExcText.visibility = View.VISIBLE
            viewHolder.origExcText.text = channel.source?.uppercase()
        } else {
            viewHolder.origExcText.visibility = View.GONE
        }
    }

    /**
     * Only stores the value. Click handlers read it later, so the order relative to setData or
     * bindResult does not matter.
     */
    fun setExtraData(extraData: ExtraData) {
        this.extraData = extraData
    }

    /**
     * Prepares the row for the search list. It records the position, stretches contentSegment to
     * the full width and gives this view match-parent width with wrap-content height.
     */
    fun setForSearch(position: Int) {
        viewHolder.searchPosition = position
        // Mutates contentSegment's existing params in place. This view's own params, by contrast,
        // are replaced outright with a new object on the next line.
        viewHolder.contentSegment.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only position 2 shows the cross icon. The same value also stops postSearchEvent from
        // posting.
        if (position == 2) {
            viewHolder.crossIcon.visibility = View.VISIBLE
        } else {
            viewHolder.crossIcon.visibility = View.GONE
        }
    }

    /**
     * Binds a SearchResult by entityType. Only the branch matching the type, and only when its
     * payload is non-null, writes the image, texts and row click listener. For any other type or a
     * null payload, those views keep whatever an earlier bind left. The remaining parameters are
     * captured into the click handler for analytics.
     */
    fun bindResult(
        content: SearchResult,
        searchTerm: String? = null,
        showQuickResult: Boolean = false,
        callback: BooleanCallback<SearchResult>? = null,
        searchClick: Boolean = false,
        index: Int = -1,
        filterName: String? = null,
        totalReturnedItems: Int = 0
    ) {
        // Reset on every bind, before the branch runs, so all entity types start from the same
        // title colour.
        viewHolder.titleText.setTextColor(ContextCompat.getColor(ctx, R.color.white80))
        // Attached for every result, but the icon is only visible after setForSearch(2).
        viewHolder.crossIcon.setOnClickListener { view: View -> onCrossClick(content, view) }
        // Attached for every entity type. Only the user branch changes the icon's image and
        // visibility.
        viewHolder.nPlusIcon.setOnClickListener { view: View? ->
            onBadgeClick(
                content,
                this,
                view
            )
        }
        when (content.entityType) {
            "user" -> {
                // For users, the handler receives showQuickResult and callback, which let a tap be
                // handed to the caller instead of navigating.
                content.user?.let { user ->
                    viewHolder.contentSegment.setOnClickListener { view: View ->
                        onUserClick(
                            showQuickResult,
                            callback,
                            content,
                            user,
                            searchClick,
                            this,
                            searchTerm,
                            index,
                            totalReturnedItems,
                            filterName,
                            view
                        )
                    }
                    // Passes isRound true, so loadImage hands the raw smallImage URL to the
                    // loader, with the profile drawable as the placeholder.
                    loadImage(user.smallImage, content.entityType, R.drawable.ic_user_profile, true)
                    // With a non-empty userName, the title is the formatted at_username string.
                    // Otherwise the title is hidden.
                    if (!user.userName.isNullOrEmpty()) {
                        viewHolder.titleText.text = ctx.getString(R.string.at_username, user.userName)
                    } else {
                        viewHolder.titleText.visibility = View.GONE
                    }
                    // The badge appears whenever a creator profile exists, and nPlusBadge picks
                    // which drawable it shows. onBadgeClick applies the same nPlusBadge test to
                    // choose the dialog type.
                    if (content.user?.creatorProfile != null) {
                        if (content.user?.creatorProfile?.nPlusBadge.isTrue()) {
                            viewHolder.nPlusIcon.setImageResource(R.drawable.ic_n_plus_badge)
                        } else {
                            viewHolder.nPlusIcon.setImageResource(R.drawable.ic_noicemaker_badge)
                        }
                        viewHolder.nPlusIcon.visibility = View.VISIBLE
                    } else {
                        viewHolder.nPlusIcon.visibility = View.GONE
                    }
                    if(content.user?.isVerified.isTrue()) viewHolder.verifiedIcon.setVisibleOrGone(true) else viewHolder.verifiedIcon.setVisibleOrGone(false)
                    if(content.user?.isSubscribed.isTrue()) viewHolder.vipIcon.setVisibleOrGone(true) else viewHolder.vipIcon.setVisibleOrGone(false)
                    // Users are the only branch that shows the second name line, holding
                    // displayName. Every other branch hides it.
                    viewHolder.origExcText.visibility = View.GONE
                    viewHolder.userNameText.visibility = View.VISIBLE
                    viewHolder.userNameText.text = user.displayName
                    viewHolder.subTitleText.text = ctx.getString(R.string.profile)
                }
            }

            "catalog" -> {
                // Catalog clicks route to a page chosen by catalog.type in onCatalogItemClick.
                content.catalog?.let { catalog ->
                    viewHolder.contentSegment.setOnClickListener { view: View ->
                        onCatalogItemClick(
                            content,
                            catalog,
                            searchClick,
                            this,
                            searchTerm,
                            index,
                            totalReturnedItems,
                            filterName,
                            view
                        )
                    }
                    // The catalog type drives the card size, so an audiobook catalog gets the
                    // narrow card.
                    loadImage(catalog.image, catalog.type)
                    viewHolder.titleText.text = catalog.title
                    // Uses the same original/exclusive/special label rule as setData(Content),
                    // applied to the catalog's own fields.
                    if (catalog.type != "livestream" &&

                        (StringUtils.startsWith(
                            catalog.source,
                            "exclusive",
                            false
                        )
                                || StringUtils.startsWith(
                            catalog.source,
                            "original",
                            false
                        )
                                || StringUtils.equals(
                            catalog.source,
                            "special",
                            true
                        ))
                    ) {
                        viewHolder.origExcText.text = catalog.source?.uppercase()
                        viewHolder.origExcText.visibility = View.VISIBLE
                    } else {
                        viewHolder.origExcText.visibility = View.GONE
                    }
                    // The subtitle starts empty, so a null or unlisted catalog type clears any
                    // previous subtitle text.
                    var text = ""
                    if (catalog.type != null) {
                        when (catalog.type) {
                            "radio" -> {
                                text = ctx.getString(R.string.radio)
                            }

                            "audiobook" -> {
                                // Audiobooks drop the separator and artist list when artists is
                                // null or empty, giving just "Tunebook". With artists present, the
                                // joined names follow a middle dot.
                                text = if (!catalog.artists.isNullOrEmpty()) {
                                    "Tunebook \u00b7 ${AppUtils.joinNames(catalog.artists)}"
                                } else {
                                    "Tunebook"
                                }
                            }

                            "audioseries" -> {
                                // Audioseries and podcast always include the separator, whatever
                                // joinNames returns for the artists.
                                text = "Audioseries \u00b7 ${AppUtils.joinNames(catalog.artists)}"
                            }

                            "podcast" -> {
                                text = "Podcast \u00b7 ${AppUtils.joinNames(catalog.artists)}"
                            }

                            "music" -> {
                                text = ctx.getString(R.string.music)
                            }
                        }
                    }
                    viewHolder.subTitleText.text = text
                    viewHolder.userNameText.visibility = View.GONE
                }
            }

            "content" -> {
                // The episode is the same object as content.content, which the label check and the
                // click handler read again.
                content.content?.let { episode ->
                    viewHolder.contentSegment.setOnClickListener { view: View ->
                        onContentItemClick(
                            content,
                            searchClick,
                            this,
                            episode,
                            searchTerm,
                            index,
                            totalReturnedItems,
                            filterName,
                            view
                        )
                    }
                    // Sizes the card by the episode's catalog type rather than by the entity type
                    // "content".
                    loadImage(episode.image, episode.catalogType)
                    viewHolder.titleText.text = episode.title
                    // Label rule is the same as for catalogs, but is taken from the episode's
                    // catalog.
                    if (content.content?.catalog?.type != "livestream" &&

                        (StringUtils.startsWith(
                            content.content?.catalog?.source,
                            "exclusive",
                            false
                        )
                                || StringUtils.startsWith(
                            content.content?.catalog?.source,
                            "original",
                            false
                        )
                                || StringUtils.equals(
                            content.content?.catalog?.source,
                            "special",
                            true
                        ))
                    ) {
                        viewHolder.origExcText.visibility = View.VISIBLE
                        viewHolder.origExcText.text =
                            content.content?.catalog?.source?.uppercase()
                    } else {
                        viewHolder.origExcText.visibility = View.GONE
                    }

                    // Empty by default, so an unknown catalogType clears the subtitle.
                    var text = ""
                    if (episode.catalogType != null) {
                        when (episode.catalogType) {
                            "radio" -> {
                                // Radio episodes use a formatted resource with the catalog title
                                // as its argument.
                                text = ctx.getString(
                                    R.string.program_radio_name,
                                    episode.catalogTitle
                                )
                            }
                            "audiobook" -> {
                                // Audiobook episodes read "Chapter · duration · catalog title".
                                // Audioseries and podcast use the same shape with "Episode". For
                                // example, a podcast episode renders as "Episode · " followed by
                                // formatDuration of its duration and then its catalogTitle.
                                text = "Chapter \u00b7 ${
                                    DateFormatter.formatDuration(
                                        episode.duration
                                    )
                                } \u00b7 ${episode.catalogTitle}"
                            }

                            "audioseries" -> {
                                text = "Episode \u00b7 ${
                                    DateFormatter.formatDuration(
                                        episode.duration
                                    )
                                } \u00b7 ${episode.catalogTitle}"
                            }

                            "podcast" -> {
                                text = "Episode \u00b7 ${
                                    DateFormatter.formatDuration(
                                        episode.duration
                                    )
                                } \u00b7 ${episode.catalogTitle}"
                            }

                            "music" -> {
                                text = ctx.getString(R.string.music)
                            }
                        }
                    }
                    viewHolder.subTitleText.text = text
                    viewHolder.userNameText.visibility = View.GONE
                }
            }

            "genre" -> {
                // Genres have no source label, and their subtitle is always the genre string
                // resource.
                content.genre?.let { genre ->
                    viewHolder.contentSegment.setOnClickListener { view: View? ->
                        onGenreClick(
                            content,
                            genre,
                            searchClick,
                            this,
                            searchTerm,
                            index,
                            totalReturnedItems,
                            filterName,
                            view
                        )
                    }
                    // Passes entityType "genre" as the type, which decides the card size and the
                    // default placeholder.
                    loadImage(genre.image, content.entityType)
                    viewHolder.origExcText.visibility = View.GONE
                    viewHolder.titleText.text = genre.name
                    viewHolder.subTitleText.text = ctx.getString(R.string.genre)
                    viewHolder.userNameText.visibility = View.GONE
                }
            }

            "playlist" -> {
                // Playlists follow the genre pattern: a fixed subtitle resource, no source label
                // and a hidden name line.
                content.playlist?.let { playlist ->
                    viewHolder.contentSegment.setOnClickListener { view: View ->
                        onPlaylistClick(
                            content,
                            playlist,
                            searchClick,
                            this,
                            searchTerm,
                            index,
                            totalReturnedItems,
                            filterName,
                            view
                        )
                    }
                    loadImage(playlist.image, content.entityType)
                    viewHolder.origExcText.visibility = View.GONE
                    viewHolder.titleText.text = playlist.title
                    viewHolder.subTitleText.text = ctx.getString(R.string.playlist)
                    viewHolder.userNameText.visibility = View.GONE
                }
            }
        }

        // Highlighting matching texts
        if (searchTerm != null) {
            // Runs after the branch, so it works on the text just written. The user-name line is
            // processed even when hidden.
            AppUtils.highlightMatches(
                searchTerm,
                viewHolder.titleText
            )
            AppUtils.highlightMatches(searchTerm, viewHolder.userNameText)
        }
    }

    /**
     * The handlers are static and take the bound SearchResultView explicitly, so each listener
     * passes this to reach the view's state.
     */
    companion object {
        /**
         * Posts ActionEvent code 113 with the result's id, whatever the entity type.
         */
        private fun onCrossClick(content: SearchResult, view: View) {
            EventBus.getDefault().post(ActionEvent(content.id, 113))
        }

        /**
         * In quick-result mode it only passes the result to the callback and logs nothing, posts
         * nothing and does not hide the keyboard. A null callback makes the tap do nothing.
         */
        private fun onUserClick(
            showQuickResult: Boolean,
            callback: BooleanCallback<SearchResult>?,
            content: SearchResult,
            user: User,
            searchClick: Boolean,
            searchOverlayView: SearchResultView,
            searchTerm: String?,
            index: Int,
            totalReturnedItems: Int,
            filterName: String?,
            view: View?
        ) {
            if (showQuickResult) {
                callback?.onResult(content)
            } else {
                // Logged on every non-quick tap, with displayName or "" as the title.
                AnalyticsTracker.logSearch(
                    content.entityType,
                    "search_click_user",
                    "search_screen",
                    user.displayName ?: "",
                    0,
                    ""
                )
                // When searchClick is set, it logs the same fields twice: once through
                // PlayerAnalytics with space-separated keys, and once through AnalyticsTracker
                // with camelCase keys.
                if(searchClick) {
                    val bundle = Bundle()
                    bundle.putString("search term", searchTerm ?: "")
                    // Position is one-based. Index 0 is logged as 1, and the default index of -1
                    // is logged as 0.
                    bundle.putInt("position", index + 1)
                    bundle.putInt("total returned items", totalReturnedItems)
                    // A null or empty filterName is logged as "all". Otherwise the given name is
                    // used.
                    val defaultABFilter = filterName.isNullOrEmpty()
                    bundle.putString("filter name", if (defaultABFilter) "all" else filterName)
                    bundle.putString("entity id", user.id ?: "")
                    bundle.putString("title", user.userName ?: "")
                    bundle.putString("category", content.entityType)
                    PlayerAnalytics.trackBundle("search result clicked", bundle)

                    val searchResultBundle = Bundle().apply {
                        putString("searchTerm", searchTerm ?: "")
                        putInt("position", index + 1)
                        putInt("totalReturnedItems", totalReturnedItems)
                        putString("filterName", if (defaultABFilter) "all" else filterName)
                        putString("entityId", user.id ?: "")
                        putString("title", user.userName ?: "")
                        putString("entityType", content.entityType)
                    }

                    AnalyticsTracker.logEventWithSession(
                        "search_result_clicked",
                        searchResultBundle
                    )
                }

                // Hides the keyboard and posts the search event before navigation is requested.
                searchOverlayView.postSearchEvent(
                    user.id,
                    content.entityType
                )
                // Opens the user page, with "Search_Page" as the source and the view's extraData.
                EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_USER_PAGE",
                        user.id,
                        "Search_Page",
                        extraData = searchOverlayView.extraData
                    )
                )
            }
        }

        /**
         * Forwards the three source fields as stored. Null values are passed on unchanged.
         */
        private fun onContentClick(content: Content, searchOverlayView: SearchResultView, view: View) {
            ContentNavigator.openContent(
                content,
                searchOverlayView.sourceSection,
                searchOverlayView.sourceId,
                searchOverlayView.previousScreen
            )
        }

        /**
         * Same idea as onContentClick, but a null previousScreen becomes "" and extraData is
         * included.
         */
        private fun onHomeContentClick(content: HomeContent, view: SearchResultView) {
            ContentNavigator.openHomeContent(
                content,
                view.sourceSection,
                view.sourceId,
                view.previousScreen ?: "",
                data = view.extraData
            )
        }

        /**
         * Channel rows log a catalog-selected event and open the catalog page with
         * "Podcast_Collection_Page" as the source. This path skips postSearchEvent and attaches no
         * extraData.
         */
        private fun onChannelClick(channel: Channel, view: View) {
            AnalyticsTracker.logCatalogSelected(
                "catalog_page_clicked",
                channel.id,
                channel.title ?: "",
                "collection"
            )
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_CATALOG_PAGE",
                    channel.id,
                    "Podcast_Collection_Page"
                )
            )
        }

        /**
         * Unlike the other search handlers, its logSearch call carries an extra bundle holding the
         * episode id and catalog id. That call happens on every tap, whatever searchClick is.
         */
        private fun onContentItemClick(
            content: SearchResult,
            searchClick: Boolean,
            searchOverlayView: SearchResultView,
            episode: Content,
            searchTerm: String?,
            index: Int,
            totalReturnedItems: Int,
            filterName: String?,
            view: View?
        ) {
            val contentsBundle = Bundle().apply {
                putString("content_id", episode.id)
                // Tries the episode's catalogId, then its catalog's id, then "". For example,
                // catalogId null with catalog.id "c1" logs "c1".
                val catId = episode.catalogId ?: episode.catalog?.id ?: ""
                putString("catalog_id", catId)
            }
            AnalyticsTracker.logSearch(content.entityType, "search_click_content", "search_screen", content.content?.title ?: "",0, "", contentsBundle)

            // Same paired analytics as onUserClick, here with the episode's id and title.
            if(searchClick) {
                val bundle = Bundle()
                bundle.putString("search term", searchTerm ?: "")
                bundle.putInt("position", index + 1)
                bundle.putInt("total returned items", totalReturnedItems)
                val defaultABFilter = filterName.isNullOrEmpty()
                bundle.putString(
                    "filter name",
                    if (defaultABFilter) "all" else filterName
                )
                bundle.putString("entity id", episode.id ?: "")
                bundle.putString("title", episode.title ?: "")
                bundle.putString("category", content.entityType)
                PlayerAnalytics.trackBundle("search result clicked", bundle)

                val searchResultBundle = Bundle().apply {
                    putString("searchTerm", searchTerm ?: "")
                    putInt("position", index + 1)
                    putInt("totalReturnedItems", totalReturnedItems)
                    putString("filterName", if (defaultABFilter) "all" else filterName)
                    putString("entityId", episode.id ?: "")
                    putString("title", episode.title ?: "")
                    putString("entityType", content.entityType)
                }

                AnalyticsTracker.logEventWithSession(
                    "search_result_clicked",
                    searchResultBundle
                )
            }

            // Reads the id from content.content, the same object as episode, for both the search
            // event and the page event.
            searchOverlayView.postSearchEvent(content.content?.id, content.entityType)
            val episodeOpenEvent = OpenIndexEvent(
                "OPEN_CONTENT_PAGE",
                content.content?.id,
                "Search_Page",
                extraData = searchOverlayView.extraData
            )
            EventBus.getDefault().post(episodeOpenEvent)
        }

        /**
         * Logs the tap, optionally logs the paired search-click events, posts the search event,
         * and then opens a page chosen by catalog.type.
         */
        private fun onCatalogItemClick(
            content: SearchResult,
            catalog: Channel,
            searchClick: Boolean,
            searchOverlayView: SearchResultView,
            searchTerm: String?,
            index: Int,
            totalReturnedItems: Int,
            filterName: String?,
            view: View?
        ) {
            AnalyticsTracker.logSearch(
                content.entityType,
                "search_click_catalog",
                "search_screen",
                catalog.title ?: "",
                0,
                ""
            )
            if(searchClick) {
                val bundle = Bundle()
                bundle.putString("search term", searchTerm ?: "")
                bundle.putInt("position", index + 1)
                bundle.putInt("total returned items", totalReturnedItems)
                val defaultABFilter = filterName.isNullOrEmpty()
                bundle.putString(
                    "filter name",
                    if (defaultABFilter) "all" else filterName
                )
                bundle.putString("entity id", catalog.id ?: "")
                bundle.putString("title", catalog.title ?: "")
                bundle.putString("category", content.entityType)
                PlayerAnalytics.trackBundle("search result clicked", bundle)

                val searchResultBundle = Bundle().apply {
                    putString("searchTerm", searchTerm ?: "")
                    putInt("position", index + 1)
                    putInt("totalReturnedItems", totalReturnedItems)
                    putString("filterName", if (defaultABFilter) "all" else filterName)
                    putString("entityId", catalog.id ?: "")
                    putString("title", catalog.title ?: "")
                    putString("entityType", content.entityType)
                }

                AnalyticsTracker.logEventWithSession(
                    "search_result_clicked",
                    searchResultBundle
                )
            }

            searchOverlayView.postSearchEvent(
                catalog.id,
                content.entityType
            )
            // Audiobook, radio and any other type carry extraData. Audioseries is the only branch
            // posting without it. A null type falls to the catalog page.
            when (catalog.type) {
                "audiobook" -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_AUDIO_BOOK_PAGE",
                            catalog.id,
                            "Search_Page",
                            extraData = searchOverlayView.extraData
                        )
                    )
                }

                "audioseries" -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_AUDIO_SERIES_PAGE",
                            catalog.id,
                            "Search_Page"
                        )
                    )
                }

                "radio" -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_RADIO_PAGE",
                            catalog.id,
                            "Search_Page",
                            extraData = searchOverlayView.extraData
                        )
                    )
                }

                else -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_CATALOG_PAGE",
                            catalog.id,
                            "Search_Page",
                            extraData = searchOverlayView.extraData
                        )
                    )
                }
            }
        }

        /**
         * Follows the shared handler pattern and opens the playlist page, with extraData, by
         * playlist id.
         */
        private fun onPlaylistClick(
            content: SearchResult,
            playlist: Playlist,
            searchClick: Boolean,
            searchOverlayView: SearchResultView,
            searchTerm: String?,
            index: Int,
            totalReturnedItems: Int,
            filterName: String?,
            view: View?
        ) {
            AnalyticsTracker.logSearch(
                content.entityType,
                "search_click_playlist",
                "search_screen",
                playlist.title ?: "",
                0,
                ""
            )
            if(searchClick) {
                val bundle = Bundle()
                bundle.putString("search term", searchTerm ?: "")
                bundle.putInt("position", index + 1)
                bundle.putInt("total returned items", totalReturnedItems)
                val defaultABFilter = filterName.isNullOrEmpty()
                bundle.putString(
                    "filter name",
                    if (defaultABFilter) "all" else filterName
                )
                bundle.putString("entity id", playlist.id ?: "")
                bundle.putString("title", playlist.title ?: "")
                bundle.putString("category", content.entityType)
                PlayerAnalytics.trackBundle("search result clicked", bundle)

                val searchResultBundle = Bundle().apply {
                    putString("searchTerm", searchTerm ?: "")
                    putInt("position", index + 1)
                    putInt("totalReturnedItems", totalReturnedItems)
                    putString("filterName", if (defaultABFilter) "all" else filterName)
                    putString("entityId", playlist.id ?: "")
                    putString("title", playlist.title ?: "")
                    putString("entityType", content.entityType)
                }

                AnalyticsTracker.logEventWithSession(
                    "search_result_clicked",
                    searchResultBundle
                )
            }

            searchOverlayView.postSearchEvent(
                playlist.id,
                content.entityType
            )
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_PLAY_LIST_PAGE",
                    playlist.id,
                    "Search_Page",
                    extraData = searchOverlayView.extraData
                )
            )
        }

        /**
         * Follows the shared handler pattern, using the genre's name as its title.
         */
        private fun onGenreClick(
            content: SearchResult,
            genre: Genre,
            searchClick: Boolean,
            searchOverlayView: SearchResultView,
            searchTerm: String?,
            index: Int,
            totalReturnedItems: Int,
            filterName: String?,
            view: View?
        ) {
            AnalyticsTracker.logSearch(
                content.entityType,
                "search_click_genre",
                "search_screen",
                genre.name ?: "",
                0,
                ""
            )
            if(searchClick) {
                val bundle = Bundle()
                bundle.putString("search term", searchTerm ?: "")
                bundle.putInt("position", index + 1)
                bundle.putInt("total returned items", totalReturnedItems)
                val defaultABFilter = filterName.isNullOrEmpty()
                bundle.putString(
                    "filter name",
                    if (defaultABFilter) "all" else filterName
                )
                bundle.putString("entity id", genre.id ?: "")
                bundle.putString("title", genre.name ?: "")
                bundle.putString("category", content.entityType)
                PlayerAnalytics.trackBundle("search result clicked", bundle)

                val searchResultBundle = Bundle().apply {
                    putString("searchTerm", searchTerm ?: "")
                    putInt("position", index + 1)
                    putInt("totalReturnedItems", totalReturnedItems)
                    putString("filterName", if (defaultABFilter) "all" else filterName)
                    putString("entityId", genre.id ?: "")
                    putString("title", genre.name ?: "")
                    putString("entityType", content.entityType)
                }

                AnalyticsTracker.logEventWithSession(
                    "search_result_clicked",
                    searchResultBundle
                )
            }

            searchOverlayView.postSearchEvent(
                genre.id,
                content.entityType
            )
            // Unlike the other handlers, it passes the whole Genre object in place of an id.
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_GENRE_PAGE",
                    genre,
                    "Search_Page",
                    extraData = searchOverlayView.extraData
                )
            )
        }

        /**
         * Creates and shows a new badge dialog on every tap. The cast requires the unwrapped
         * context to be an AppCompatActivity; otherwise it throws ClassCastException.
         */
        private fun onBadgeClick(content: SearchResult, view: SearchResultView, v: View?) {
            // Only an explicit true gives "N_PLUS". A false or null flag, or a missing user or
            // profile, gives "POD_CASTER".
            val badgeType = if (content.user?.creatorProfile?.nPlusBadge == true)
                "N_PLUS"
            else
                "POD_CASTER"

            // Stored on the view before being shown, so badgeDialog always refers to the latest
            // instance.
            view.badgeDialog = BadgeDialog.newInstance(badgeType)

            view.badgeDialog?.let { dialog ->
                dialog.show(
                    (AppUtils.unwrapActivity(view.ctx) as AppCompatActivity).supportFragmentManager,
                    "NoiceMakerBadgeDialog"
                )
            }
        }
    }
}
