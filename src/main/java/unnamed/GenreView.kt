/*
 * Card for a genre or home tile that inflates genre_view into itself, shows a title with an
 * optional background colour and icon, and turns clicks into navigation. Clicks on genre cards
 * post an OpenIndexEvent on the default EventBus. Home tiles go through onTileClick, which opens a
 * genre page, a vertical page or a live listing depending on action, vertical and value. Vertical
 * pages also log session and player analytics bundles. The caller sets extraData, and it is
 * carried into the posted events; source and previousScreen are only stored here.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.onboarding.models.Genre
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class GenreView : FrameLayout {
    /**
     * Field that shadows View's own context getter; it is assigned in init, so it must not be read
     * before a constructor has run.
     */
    private lateinit var context: Context
    lateinit var viewHolder: GenreViewHolder
    var extraData: ExtraData? = null

    var source: String? = ""
    var previousScreen = ""

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * Stores source and previousScreen before init, which does the layout and inflation once for
     * either constructor.
     */
    constructor(context: Context, source: String?, previousScreen: String = "") : super(context) {
        this.source = source
        this.previousScreen = previousScreen
        init(context)
    }

    fun init(context: Context) {
        this.context = context
        // Full parent width with content height; set before the layout is inflated into this view.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Inflating with this as the root attaches the layout's children to this FrameLayout, and
        // GenreViewHolder must be created afterwards so that its findViewById calls find them.
        inflate(context, R.layout.genre_view, this)

        viewHolder = GenreViewHolder(this)
    }

    /**
     * Each vertical case follows one pattern: post OPEN_VERTICALS_SCREEN, log
     * "vertical_page_opened" with a Home_ label, then track "vertical page opened" with
     * data.value. For example, "music" posts "podcast" and logs Home_Podcast. An unlisted or null
     * vertical does nothing.
     */
    fun openVerticalPage(data: HomeContent, vertical: String?) {
        when (vertical) {
            // music opens the podcast vertical
            "podcast", "music" -> {
                EventBus.getDefault().post(OpenIndexEvent("OPEN_VERTICALS_SCREEN", "podcast",
                    pageSource = "Home_Jelajah", extraData = extraData))
                val tracker = Bundle().apply {
                    putString("vertical", "Home_Podcast")
                    putString("previousScreen", "Home")
                }
                AnalyticsTracker.logEventWithSession("vertical_page_opened", tracker)

                val playerTracker = Bundle().apply {
                    putString("vertical", data.value)
                    putString("source", "Search")
                }
                PlayerAnalytics.trackBundle("vertical page opened", playerTracker)
            }
            "audiobook" -> {
                EventBus.getDefault().post(OpenIndexEvent("OPEN_VERTICALS_SCREEN", "audiobook",
                    pageSource = "Home_Jelajah", extraData = extraData))
                val tracker = Bundle().apply {
                    putString("vertical", "Home_Audiobook")
                    putString("previousScreen", "Home")
                }
                AnalyticsTracker.logEventWithSession("vertical_page_opened", tracker)

                val playerTracker = Bundle().apply {
                    putString("vertical", data.value)
                    putString("source", "Search")
                }
                PlayerAnalytics.trackBundle("vertical page opened", playerTracker)
            }
            "audioseries" -> {
                EventBus.getDefault().post(OpenIndexEvent("OPEN_VERTICALS_SCREEN", "audioseries",
                    pageSource = "Home_Jelajah", extraData = extraData))
                val tracker = Bundle().apply {
                    putString("vertical", "Home_Audioseries")
                    putString("previousScreen", "Home")
                }
                AnalyticsTracker.logEventWithSession("vertical_page_opened", tracker)

                val playerTracker = Bundle().apply {
                    putString("vertical", data.value)
                    putString("source", "Search")
                }
                PlayerAnalytics.trackBundle("vertical page opened", playerTracker)
            }
            "livestream" -> {
                // The preference flag picks the new live listing with the Home_Jelajah source, or
                // the older one with the Search source.
                if (PrefUtils.isNewLivePageEnabled()) {
                    LiveTrigger.emitOpenViewAll("OPEN_LIVE_LIHAT_SEMUA_NEW",
                        "Home_Jelajah", extraData)
                } else {
                    LiveTrigger.emitOpenViewAll("OPEN_LIVE_LIHAT_SEMUA", "Search", extraData)
                }
            }
            "radio" -> {
                EventBus.getDefault().post(OpenIndexEvent("OPEN_VERTICALS_SCREEN", "radio",
                    pageSource = "Home_Jelajah", extraData = extraData))
                val tracker = Bundle().apply {
                    putString("vertical", "Home_Radio")
                    putString("previousScreen", "Home")
                }
                AnalyticsTracker.logEventWithSession("vertical_page_opened", tracker)

                val playerTracker = Bundle().apply {
                    putString("vertical", data.value)
                    putString("source", "Search")
                }
                PlayerAnalytics.trackBundle("vertical page opened", playerTracker)
            }
            "topranking" -> {
                val bus = EventBus.getDefault()
                // copy() gives the event its own ExtraData with source "search", so the view's
                // extraData is left unchanged; a null extraData stays null.
                bus.post(OpenIndexEvent("OPEN_TOP_RANKING", "OPEN_TOP_RANKING", "Search",
                    extraData = this.extraData?.copy(source = "search")))
            }
            "trendingepisode" -> {
                val event = OpenIndexEvent("OPEN_TRENDING_EPISODE", "OPEN_TRENDING_EPISODE", "Search",
                    extraData = this.extraData?.copy(source = "search"))
                EventBus.getDefault().post(event)
            }
        }
    }

    fun bind(data: HomeContent, action: String?) {
        viewHolder.apply {
            name.text = data.title
            // The colour is parsed only when it is non-empty; an unparseable string makes
            // Color.parseColor throw.
            if (!data.color.isNullOrEmpty()) card.setCardBackgroundColor(Color.parseColor(data.color))
            icon.visibility = View.VISIBLE

            ImageUtils.loadImage(
                icon,
                data.getThumbnailUrl(data.icon),
                placeholder = R.drawable.transparent,
                originalUrl = data.icon
            )
            // The icon was made visible before loading and is hidden here when data.icon is null
            // or empty.
            icon.visibility = if (data.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
            card.setOnClickListener {
                onTileClick(action, data, this@GenreView, it)
            }
        }
    }

    fun setData(genre: Genre) {
        viewHolder.apply {
            name.text = genre.name
            if (!genre.color.isNullOrEmpty()) card.setCardBackgroundColor(Color.parseColor(genre.color))
            // Loads icon300 only when icon is set; otherwise the icon view is removed from the
            // layout.
            if (!genre.icon.isNullOrEmpty()) {
                ImageUtils.loadImage(icon, genre.icon300, originalUrl = genre.icon)
                icon.visibility = View.VISIBLE
            } else icon.visibility = View.GONE
            card.setOnClickListener {
                onGenreClick(genre, it)
            }
        }
    }

    /** Replaces the card's click action set by setData. */
    fun setListener(listener: () -> Unit) {
        // The same holds for the action set by bind.
        viewHolder.card.setOnClickListener { listener() }
    }

    companion object {
        fun onGenreClick(genre: Genre, view: View) {
            val event = OpenIndexEvent("OPEN_GENRE_PAGE", genre, "My_Genre_Page")
            EventBus.getDefault().post(event)
        }

        /**
         * Actions other than "genre" and "collection" are ignored. For "genre", a missing id
         * becomes an empty string, and a null vertical posts OPEN_GENRE_PAGE with the Search_Page
         * source; a vertical routes through openVerticalPage.
         */
        fun onTileClick(action: String?, data: HomeContent, currView: GenreView, view: View) {
            when(action) {
                "genre" -> {
                    val genre = Genre(data.id ?: "")
                    genre.name = data.title
                    genre.color = data.color
                    genre.image = data.image
                    val vertical = data.vertical
                    if (vertical == null) {
                        val source = "Search_Page"
                        val event = OpenIndexEvent("OPEN_GENRE_PAGE", genre, source, extraData = currView.extraData)
                        EventBus.getDefault().post(event)
                    } else currView.openVerticalPage(data, vertical)
                }
                "collection" -> {
                    val vertical = data.value
                    // This changes the view's shared extraData, so later events posted from this
                    // view carry this title too.
                    currView.extraData?.title = data.title
                    AnalyticsTracker2.create().apply {
                        addProperty("segment name", currView.extraData?.segmentName ?: "")
                        logEvent("collection page opened")
                    }
                    // If a livestream tile is opened while connected, it emits the default live
                    // listing. Offline, it calls openVerticalPage(data, "livestream"), which picks
                    // a listing event by the preference flag. Other values open a page only when
                    // entitySubType is "page".
                    if (data.value == "livestream") {
                        if (ConnectionChecker.isConnected()) LiveTrigger.emitOpenViewAll()
                        else currView.openVerticalPage(data, vertical)
                    } else if (data.entitySubType == "page") currView.openVerticalPage(data, vertical)
                }
            }
        }
    }

    /**
     * Wraps the GenreView itself as itemView and looks up the tile, name and icon from the
     * inflated genre_view.
     */
    class GenreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: CardView = itemView.findViewById(R.id.tile)
        val name: TextView = itemView.findViewById(R.id.genreName)
        val icon: ImageView = itemView.findViewById(R.id.genreIcon)
    }
}
