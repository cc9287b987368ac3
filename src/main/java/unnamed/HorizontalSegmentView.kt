/*
 * Builds one horizontal row card (cover image, title, optional user name, subtitle, badges and an
 * equalizer) and fills it from one of several models: a search result, a home item, a content item
 * or a channel. The constructor stores the source id, source title and previous-screen label and
 * inflates the layout, so `ctx` and `viewHolder` are ready before any other call. The layout
 * methods (`adjustLayout`, `setForSearch`, `resetLayout`) change sizes and constraints. The bind
 * methods set text and images and install click listeners that post EventBus events, log analytics
 * or call `ContentNavigator`. Because views are reused, `bindSearchResult` resets title colour and
 * visibility first, and each matched search branch sets the badge, user-name visibility and title
 * drawable again.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult
import noice.app.views.EqualizerView
import noice.app.views.SquareCardView
import org.greenrobot.eventbus.EventBus

/**
 * The three source values given here are not read until a click, when they are passed to
 * `ContentNavigator`. `previousScreen` is non-null here but is stored in a nullable field.
 */
class HorizontalSegmentView(
    context: Context,
    sourceId: String?,
    sourceTitle: String?,
    previousScreen: String
) : FrameLayout(context) {

    /**
     * Assigned in `initView` during construction, so it always holds the constructor's context
     * once the object exists.
     */
    private lateinit var ctx: Context
    private var sourceId: String? = ""
    /**
     * Assigned during construction by `initView`, so callers can read it as soon as the view is
     * created.
     */
    lateinit var viewHolder: ViewHolder
    private var sourceTitle: String? = ""
    private var previousScreen: String? = ""
    /**
     * Stays null until `setExtraData` is called. The two `setData` click listeners read it when
     * the click happens, so setting it after binding still takes effect.
     */
    private var extraData: ExtraData? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The fields above
     * therefore get their "" defaults first and are then overwritten here. If this block moved
     * above those declarations, the defaults would replace the constructor values.
     */
    init {
        this.sourceId = sourceId
        this.sourceTitle = sourceTitle
        this.previousScreen = previousScreen
        initView(context)
    }

    /**
     * Turns the row into a fixed compact card: 264dp wide, 75dp high, with a 75dp image. The casts
     * need `imageLayout` inside a ConstraintLayout and `imageCard` inside a FrameLayout, or they
     * throw ClassCastException. A later `loadImage` call overrides the `imageCard` sizes set here.
     */
    fun adjustLayout() {

        viewHolder.contentLayout.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp264)
        // Unqualified `LayoutParams` resolves to `FrameLayout.LayoutParams` because this class
        // extends FrameLayout. Assigning `layoutParams` requests a new layout, which also picks up
        // the width change made on the line above.
        val params =
            LayoutParams(ctx.resources.getDimensionPixelSize(R.dimen.dp264), resources.getDimensionPixelSize(R.dimen.dp75))
        layoutParams = params

        (viewHolder.imageLayout.layoutParams as ConstraintLayout.LayoutParams).height = resources.getDimensionPixelSize(R.dimen.dp75)
        (viewHolder.imageLayout.layoutParams as ConstraintLayout.LayoutParams).width = resources.getDimensionPixelSize(R.dimen.dp75)
        (viewHolder.imageCard.layoutParams as FrameLayout.LayoutParams).height = resources.getDimensionPixelSize(R.dimen.dp75)
        (viewHolder.imageCard.layoutParams as FrameLayout.LayoutParams).width = resources.getDimensionPixelSize(R.dimen.dp75)

        // The title, user name and subtitle form a packed vertical chain centred between the top and bottom
        // of the content layout. The title's end is tied to the close button's start so long
        // titles stop before it.
        val constraintSet = ConstraintSet()
        // Cloning copies every existing child constraint, so only the connections changed below
        // differ from the inflated layout. `ConstraintSet.clone` throws if any child of the
        // ConstraintLayout has no id.
        constraintSet.clone(viewHolder.contentLayout)
        // The array order sets the top-to-bottom order of the chain.
        val chainIds = intArrayOf(R.id.title, R.id.text_user_name, R.id.subTitle)
        constraintSet.connect(R.id.title, ConstraintSet.END, R.id.cross, ConstraintSet.START)
        // Passing null weights leaves the views at their own heights. The packed style keeps them
        // together as one centred block instead of spreading them across the height.
        constraintSet.createVerticalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            chainIds,
            null,
            ConstraintSet.CHAIN_PACKED
        )
        constraintSet.connect(R.id.subTitle, ConstraintSet.BOTTOM, R.id.contentHorizontalSegment, ConstraintSet.BOTTOM)
        // `applyTo` rewrites the children's layout params, margins included. The subtitle top
        // margin is therefore set further down; set before this line, it would be replaced by the
        // cloned value.
        constraintSet.applyTo(viewHolder.contentLayout)

        viewHolder.titleView.apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            // `getDimension` already returns scaled pixels, so the size is passed as PX. Passing
            // the default SP unit would scale it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp12))
        }

        viewHolder.subtitleView.apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp12))
            (layoutParams as ConstraintLayout.LayoutParams).topMargin = ctx.resources.getDimensionPixelSize(R.dimen.dp5)
        }

        // The divider is hidden only here. `resetLayout` does not show it again.
        viewHolder.dividerView.visibility = View.GONE

    }

    /**
     * Function used to load image
     */
    private fun loadImage(url: String?, isSmallSquare: Boolean = false, placeholder: Int = R.drawable.ic_thumb_square, isRound: Boolean = false, fallbackUrl: String?) {
        // Example: an audiobook cover turns off square mode and becomes 36dp wide with wrapped
        // height. Any other cover stays square, fills the width and is 48dp high.
        if (isSmallSquare) {
            viewHolder.imageCard.setSquare(false)
            viewHolder.imageCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp36)
            viewHolder.imageCard.layoutParams.height = LayoutParams.WRAP_CONTENT
        } else {
            viewHolder.imageCard.setSquare(true)
            viewHolder.imageCard.layoutParams.width = LayoutParams.MATCH_PARENT
            viewHolder.imageCard.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp48)
        }

        // `fallbackUrl` is forwarded as the alternate source, and `isRound` and `placeholder` keep
        // their defaults unless a branch overrides them.
        ImageUtils.loadUrlIntoView(viewHolder.coverImage, url, isRound, placeholder, fallbackUrl)
    }

    /**
     * Function to send search event
     */
    private fun sendSearchEvent(id: String?, entityType: String?) {
        // The keyboard is hidden on every click. The request event, code 114, is posted only when
        // `searchPosition` is not 2. The default -1 means views never passed to `setForSearch`
        // always post it.
        AppUtils.hideKeyboard(this)
        if (viewHolder.searchPosition != 2)
            EventBus.getDefault().post(ActionEvent(SearchEventRequest(id, entityType), 114))
    }

    /**
     * Function used to bind Data
     */
    fun bindSearchResult(
        content: SearchResult,
        key: String? = null,
        isGlobalSearch: Boolean = false,
        listener: BooleanCallback<SearchResult>? = null
    ) {
        // Reset on every bind because the user branch can hide the title and the view may be
        // reused.
        viewHolder.titleView.setTextColor(ContextCompat.getColor(ctx, R.color.white80))
        viewHolder.titleView.visibility = View.VISIBLE

        // The listener is replaced on every bind so it posts the current item's id with code 113.
        // The button is visible only after `setForSearch(2)`.
        viewHolder.closeButton.setOnClickListener {
            EventBus.getDefault().post(ActionEvent(content.id, 113))
        }

        // If the entity type is unknown, or its payload is null, no branch runs. The view then
        // keeps the previous item's text, image, badge and content click listener.
        when (content.entityType) {
            "user" -> {
                content.user?.let {
                    // In global search the click only goes to `listener`: no analytics, no search
                    // event and no page event. If `listener` is null, the click does nothing.
                    viewHolder.contentLayout.setOnClickListener { _ ->
                        if (isGlobalSearch) {
                            listener?.onItemClick(content)
                        } else {
                            AnalyticsTracker.logSearch(
                                content.entityType,
                                "search_click_user",
                                "search_screen",
                                it.displayName ?: "",
                                0,
                                ""
                            )

                            sendSearchEvent(it.id, content.entityType)
                            // A user page is opened by id, while the genre branch below passes the
                            // whole genre object.
                            EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE", it.id, "Search_Page"))

                        }
                    }

                    // Users get a round image with the profile placeholder: `smallImage` first,
                    // then `originalImage` as fallback.
                    loadImage(it.smallImage, isRound = true, placeholder = R.drawable.ic_user_profile, fallbackUrl = it.originalImage)
                    // When `userName` is missing the title is hidden, and the display name in
                    // `userNameView` becomes the main visible text.
                    if (!it.userName.isNullOrEmpty()) {
                        viewHolder.titleView.text = ctx.getString(R.string.at_username, it.userName)
                    } else {
                        viewHolder.titleView.visibility = View.GONE
                    }
                    // A null `isVerified` counts as not verified, and the drawable is cleared so a
                    // reused view loses an old tag.
                    if (it.isVerified == true)
                        viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_tag, 0)
                    else viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    viewHolder.originalBadge.visibility = View.GONE
                    viewHolder.userNameView.visibility = View.VISIBLE
                    viewHolder.userNameView.text = it.displayName
                    viewHolder.subtitleView.text = ctx.getString(R.string.profile)
                }
            }

            "genre" -> {
                content.genre?.let { it ->
                    viewHolder.contentLayout.setOnClickListener { _ ->

                        AnalyticsTracker.logSearch(
                            content.entityType,
                            "search_click_genre",
                            "search_screen",
                            it.name ?: "",
                            0,
                            ""
                        )
                        sendSearchEvent(it.id, content.entityType)
                        EventBus.getDefault().post(OpenIndexEvent("OPEN_GENRE_PAGE", it, "Search_Page"))
                    }
                    loadImage(it.image300, fallbackUrl = it.image)
                    viewHolder.originalBadge.visibility = View.GONE
                    viewHolder.titleView.text = it.name
                    viewHolder.subtitleView.text = ctx.getString(R.string.genre)
                    viewHolder.userNameView.visibility = View.GONE
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            "catalog" -> {
                content.catalog?.let {
                    viewHolder.contentLayout.setOnClickListener { _ ->
                        AnalyticsTracker.logSearch(
                            content.entityType,
                            "search_click_catalog",
                            "search_screen",
                            it.title ?: "",
                            0,
                            ""
                        )
                        sendSearchEvent(it.id, content.entityType)
                        // Only audioseries, audiobook and radio get their own pages. Podcast,
                        // music and any other type, including null, open the catalog page.
                        when (it.type) {
                            "audioseries" -> EventBus.getDefault()
                                .post(OpenIndexEvent("OPEN_AUDIO_SERIES_PAGE", it.id, "Search_Page"))
                            "audiobook" -> EventBus.getDefault()
                                .post(OpenIndexEvent("OPEN_AUDIO_BOOK_PAGE", it.id, "Search_Page"))

                            "radio" -> EventBus.getDefault().post(OpenIndexEvent("OPEN_RADIO_PAGE", it.id, "Search_Page"))

                            else -> EventBus.getDefault().post(OpenIndexEvent("OPEN_CATALOG_PAGE", it.id, "Search_Page"))
                        }
                    }
                    // The String? `equals` extension returns false for a null type, so a catalog
                    // with no type gets the square 48dp cover.
                    loadImage(it.smallImage, it.type.equals("audiobook"), fallbackUrl = it.image)
                    viewHolder.titleView.text = it.title

                    // The badge shows when the type is not livestream and the source contains
                    // "exclusive" or "original" (case-sensitive) or equals "special" ignoring
                    // case. Example: "my_original" shows "MY_ORIGINAL" and "Special" shows
                    // "SPECIAL", but "Original" shows nothing.
                    if (it.type != "livestream" && (it.source?.contains("exclusive") == true
                        || it.source?.contains("original") == true || it.source?.equals("special", true) == true)
                    ) {
                        viewHolder.originalBadge.text = it.source?.uppercase()
                        viewHolder.originalBadge.visibility = View.VISIBLE
                    } else viewHolder.originalBadge.visibility = View.GONE

                    val subtitle = when (it.type) {
                        "podcast" -> "Podcast \u00b7 ${AppUtils.joinNames(it.artists)}"
                        "music" -> ctx.getString(R.string.music)
                        "radio" -> ctx.getString(R.string.radio)
                        "audiobook" -> if (!it.artists.isNullOrEmpty()) "Noicebook \u00b7 ${
                            AppUtils.joinNames(
                                it.artists
                            )
                        }" else "Noicebook"

                        else -> ""
                    }

                    viewHolder.subtitleView.text = subtitle
                    viewHolder.userNameView.visibility = View.GONE
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            "content" -> {
                content.content?.let {
                    viewHolder.contentLayout.setOnClickListener { _ ->
                        AnalyticsTracker.logSearch(
                            content.entityType,
                            "search_click_content",
                            "search_screen",
                            it.title ?: "",
                            0,
                            "",
                            Bundle().apply {
                                putString("content_id", it.id)
                                // The catalog id comes from `catalogId`, then from the nested
                                // catalog's id, then "".
                                putString("catalog_id", it.catalogId ?: it.catalog?.id ?: "")
                            }
                        )
                        sendSearchEvent(it.id, content.entityType)
                        EventBus.getDefault().post(OpenIndexEvent("OPEN_CONTENT_PAGE", it.id, "Search_Page"))
                    }
                    loadImage(it.image300Url, fallbackUrl = it.image)
                    viewHolder.titleView.text = it.title

                    // This uses the same badge rule but reads the nested catalog. With a null
                    // catalog, the type check passes but every source check fails, so the badge is
                    // hidden.
                    if (it.catalog?.type != "livestream" && (it.catalog?.source?.contains("exclusive") == true
                        || it.catalog?.source?.contains("original") == true || it.catalog?.source?.equals("special", true) == true)
                    ) {
                        viewHolder.originalBadge.text = it.catalog?.source?.uppercase()
                        viewHolder.originalBadge.visibility = View.VISIBLE
                    } else {
                        viewHolder.originalBadge.visibility = View.GONE
                    }

                    // Chosen by `catalogType`, not by `catalog?.type`, which the badge check uses.
                    // Example: a podcast item gives "Episode · <formatted duration> · <catalog
                    // title>".
                    val subtitle = when (it.catalogType) {
                        "podcast" -> "Episode" + " \u00b7 " + DateFormatter.formatDuration(it.duration) + " \u00b7 " + it.catalogTitle
                        "music" -> ctx.getString(R.string.music)
                        "radio" -> ctx.getString(R.string.program_radio_name, it.catalogTitle)
                        "audiobook" -> "Chapter" + " \u00b7 " + DateFormatter.formatDuration(it.duration) + " \u00b7 " + it.catalogTitle
                        "audioseries" -> "Episode" + " \u00b7 " + DateFormatter.formatDuration(it.duration) + " \u00b7 " + it.catalogTitle
                        else -> ""
                    }

                    viewHolder.subtitleView.text = subtitle
                    viewHolder.userNameView.visibility = View.GONE
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            "playlist" -> {
                content.playlist?.let {
                    viewHolder.contentLayout.setOnClickListener { _ ->
                        AnalyticsTracker.logSearch(
                            content.entityType,
                            "search_click_playlist",
                            "search_screen",
                            it.title ?: "",
                            0,
                            ""
                        )
                        sendSearchEvent(it.id, content.entityType)
                        EventBus.getDefault().post(OpenIndexEvent("OPEN_PLAY_LIST_PAGE", it.id, "Search_Page"))
                    }
                    // A null `thumbnailUrl` is passed as "", leaving the loader to fall back to
                    // `image`.
                    loadImage(it.thumbnailUrl ?: "", fallbackUrl = it.image)
                    viewHolder.originalBadge.visibility = View.GONE
                    viewHolder.titleView.text = it.title
                    viewHolder.subtitleView.text = ctx.getString(R.string.playlist)
                    viewHolder.userNameView.visibility = View.GONE
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        // Highlighting runs after the branch has set the final text, and it applies to both text
        // views even when one is hidden.
        key?.let {
            AppUtils.highlightMatches(it, viewHolder.titleView)
            AppUtils.highlightMatches(it, viewHolder.userNameView)
        }
    }

    /**
     * Binds a home item. Its image and equalizer state are written back into the model, so later
     * binds of the same object see those values.
     */
    fun setData(homeContent: HomeContent) {

        if (homeContent.image.isNullOrEmpty())
            // Writing the catalog image into the model makes it the fallback here and for any
            // later reader of `homeContent.image`.
            homeContent.image = homeContent.catalog?.image

        loadImage(homeContent.getCompressedUrl(), homeContent.catalog?.type.equals("audiobook"), fallbackUrl = homeContent.image)
        AppUtils.setTextWithIcon(viewHolder.titleView, homeContent.title, homeContent.showVideo, R.drawable.ic_video_filled)

        viewHolder.subtitleView.text = homeContent.subTitle


        // Playing state is computed only while `isPlaying` is null and is then cached on the
        // model. Later binds reuse the cached value until something sets it back to null. A
        // missing player context counts as not playing.
        if (homeContent.isPlaying == null) {
            val playerContext = AppUtils.findPlayerContext(ctx)
            homeContent.isPlaying = playerContext?.isCurrentContent(homeContent) ?: false
        }

        // Home items use the top equalizer inside `equalizerLayout`. `setData(Content)` uses the
        // separate `equalizer` view.
        if (homeContent.isPlaying == true) {
            viewHolder.equalizerLayout.visibility = View.VISIBLE
            viewHolder.topEqualizer.playAnimation()
        } else {
            viewHolder.topEqualizer.pauseAnimation()
            viewHolder.equalizerLayout.visibility = View.GONE
        }
        // `itemView` is this view itself, so the whole card is clickable. A null `previousScreen`
        // is passed as "".
        viewHolder.itemView.setOnClickListener {
            ContentNavigator.openHomeContent(
                homeContent,
                sourceId,
                sourceTitle,
                previousScreen ?: "",
                data = extraData
            )
        }

        // Premium takes priority over the original badge. A premium item shows the crown when it
        // has no early-access finish date and the early-access icon when it has one.
        if (homeContent.isPremium == true) {
            viewHolder.originalIcon.visibility = View.VISIBLE
            if (homeContent.earlyAccessFinishDate.isNullOrEmpty())
                viewHolder.originalIcon.setImageResource(R.drawable.ic_badge_crown)
            else viewHolder.originalIcon.setImageResource(R.drawable.ic_early_access_small)
        } else {
            // This uses the same source rule as search, but it checks `category` for livestream.
            // The nullable `equals` extension gives false for a null source.
            if (homeContent.category != "livestream" && (homeContent.source?.contains("exclusive") == true
                || homeContent.source?.contains("original") == true || homeContent.source.equals("special", true))
            ) {
                viewHolder.originalIcon.visibility = View.VISIBLE
                viewHolder.originalIcon.setImageResource(R.drawable.ic_noice_original)
            } else {
                viewHolder.originalIcon.visibility = View.GONE
            }
        }


    }

    fun setExtraData(extraData: ExtraData) {
        this.extraData = extraData
    }

    /**
     * Function used to set position for search Result
     */
    fun setForSearch(position: Int) {
        // The stored position controls `sendSearchEvent`. Position 2 shows the close button and
        // stops the search request event from being posted.
        viewHolder.searchPosition = position
        viewHolder.contentLayout.layoutParams.width = LayoutParams.MATCH_PARENT
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Full width and wrapped height replace any fixed 264dp size set by `adjustLayout`.
        layoutParams = params

        if (position == 2)
            viewHolder.closeButton.visibility = View.VISIBLE
        else viewHolder.closeButton.visibility = View.GONE
    }

    /**
     * Resets only the sizes of this view and `contentLayout`. Image sizes, constraints, text sizes
     * and divider visibility set by `adjustLayout` stay as they are.
     */
    fun resetLayout() {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = params
        viewHolder.contentLayout.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Binds a content item. Unlike the other binds it loads the image directly, so `imageCard`
     * keeps whatever size it already has.
     */
    fun setData(content: Content) {

        if (content.image.isNullOrEmpty())
            content.image = content.catalog?.image

        // `image300Url` is the main source, and `image` (possibly just filled from the catalog) is
        // the thumbnail fallback.
        ImageUtils.loadUrlIntoView(viewHolder.coverImage, content.image300Url, placeHolder = R.drawable.ic_thumb_square, thumbNailUrl = content.image)
        AppUtils.setTextWithIcon(viewHolder.titleView, content.title, content.showVideo, R.drawable.ic_video_filled)

        viewHolder.subtitleView.text = content.description

        // The String? `equals` with ignoreCase returns false when the current source is null, so
        // then the content's own flag is kept.
        if (PlayerState.currentSource.equals(content.id, true))
            // When this content is the current player source, isPlaying takes the value of
            // PlayerState.downloadEnabled. Otherwise the flag already on the content is kept.
            content.isPlaying = PlayerState.downloadEnabled

        if (content.isPlaying == true) {
            viewHolder.equalizer.playAnimation()
            viewHolder.equalizer.visibility = View.VISIBLE
        } else {
            viewHolder.equalizer.pauseAnimation()
            viewHolder.equalizer.visibility = View.GONE
        }
        // `previousScreen` is passed as stored, possibly null, while the home-item listener
        // substitutes "".
        viewHolder.itemView.setOnClickListener {
            ContentNavigator.openContent(content, sourceId, sourceTitle, previousScreen, extraData)
        }


    }

    /**
     * Binds a channel. Unlike the two `setData` overloads above, its click listener goes on
     * `contentLayout`, not on the whole card.
     */
    fun setData(channel: Channel) {
        ImageUtils.loadUrlIntoView(viewHolder.coverImage, channel.smallImage, placeHolder = R.drawable.ic_thumb_square, thumbNailUrl = channel.image)
        viewHolder.titleView.text = channel.title
        // Both counts go through `AppUtils.formatThousands`, including when `meta` or its fields
        // are null.
        viewHolder.subtitleView.text = ctx.getString(
            R.string.no_episode_no_followers,
            AppUtils.formatThousands(channel.meta?.contentCount),
            AppUtils.formatThousands(channel.meta?.aggregations?.followers)
        )

        viewHolder.contentLayout.setOnClickListener {
            AnalyticsTracker.logCatalogSelected(
                "catalog_page_clicked",
                channel.id,
                channel.title ?: "",
                "collection"
            )
            // Each event carries a collection label as its source. Podcast, livestream and any
            // other type share the catalog-page route.
            when (channel.type) {
                "audioseries" -> EventBus.getDefault()
                    .post(OpenIndexEvent("OPEN_AUDIO_SERIES_PAGE", channel.id, "Audioseries_Collection_Page"))

                "audiobook" -> EventBus.getDefault()
                    .post(OpenIndexEvent("OPEN_AUDIO_BOOK_PAGE", channel.id, "Audiobook_Collection_Page"))

                else -> EventBus.getDefault()
                    .post(OpenIndexEvent("OPEN_CATALOG_PAGE", channel.id, "Podcast_Collection_Page"))
            }
        }

        if (channel.type != "livestream" && (channel.source?.contains("exclusive") == true
            || channel.source?.contains("original") == true || channel.source?.equals("special", true) == true)
        ) {
            viewHolder.originalBadge.text = channel.source?.uppercase()
            viewHolder.originalBadge.visibility = View.VISIBLE
        } else viewHolder.originalBadge.visibility = View.GONE

    }

    /**
     * Inflating with this view as the root attaches the layout's children to this FrameLayout.
     * `ViewHolder` must be created afterwards so its lookups find them.
     */
    private fun initView(context: Context) {
        ctx = context
        inflate(context, R.layout.content_horizontal_segment, this)
        viewHolder = ViewHolder(this)
    }

    /**
     * Used only to hold view references, with this card as `itemView`. Each non-null property
     * throws during construction if its id is missing from the inflated layout.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.coverImage)
        val closeButton: ImageView = view.findViewById(R.id.cross)
        val titleView: TextView = view.findViewById(R.id.title)
        val userNameView: TextView = view.findViewById(R.id.text_user_name)
        val subtitleView: TextView = view.findViewById(R.id.subTitle)
        val contentLayout: ConstraintLayout = view.findViewById(R.id.contentHorizontalSegment)
        val equalizer: EqualizerView = view.findViewById(R.id.equalizer)
        val imageCard: SquareCardView = view.findViewById(R.id.imageCard)
        /**
         * Stays -1 until `setForSearch` runs. Only the value 2 changes behaviour.
         */
        var searchPosition: Int = -1
        val originalBadge: TextView = view.findViewById(R.id.origExc)
        val imageLayout: FrameLayout = view.findViewById(R.id.imageLayout)
        val originalIcon: ImageView = view.findViewById(R.id.image_noice_original)
        val equalizerLayout: RelativeLayout = view.findViewById(R.id.relative_equalizer)
        val topEqualizer: EqualizerView = view.findViewById(R.id.equalizer_top_episode)
        val dividerView: View = view.findViewById(R.id.view_divider)
    }
}
