/*
 * Builds a horizontal podcast row from an inflated layout and binds either a HomeContent or a
 * Content item into it: cover image, title, subtitle, an equalizer shown while the item plays, a
 * source badge and a click handler. The section title, section id and previous screen given at
 * construction, plus any extraData set later, go to ContentNavigator when the row is clicked.
 * setData can run again on the same view, and each call rewrites the texts, image load and click
 * listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.podcast.model.Content
import noice.app.views.EqualizerView

class PodcastHorizontalView : FrameLayout {
    private lateinit var viewContext: Context
    lateinit var viewHolder: ViewHolder
    private var sectionTitle: String? = ""
    private var sectionId: String? = ""
    private var previousScreen: String = ""
    private var extraData: ExtraData? = null
    /**
     * This is the only constructor. It stores the section values that the click handlers read
     * later, then calls init, so viewHolder is ready once construction returns.
     */
    constructor(context: Context, sectionTitle: String?, sectionId: String?, previousScreen: String): super(context) {
        this.sectionTitle = sectionTitle
        this.sectionId = sectionId
        this.previousScreen = previousScreen
        init(context)
    }

    /**
     * Inflates the layout into this FrameLayout itself and looks up the child views once through
     * ViewHolder. Calling it again inflates a second copy of the layout into this view.
     */
    fun init(context: Context) {
        viewContext = context
        inflate(context, R.layout.podcast_horizontal_view, this)
        viewHolder = ViewHolder(this)
    }

    fun setExtraData(extraData: ExtraData?) {
        this.extraData = extraData
    }

    /**
     * LayoutParams here resolves to FrameLayout.LayoutParams. Both this view and contentLayout get
     * full width and wrap-content height.
     */
    fun updateLayout() {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewHolder.contentLayout.layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Holds the views found by id in the inflated layout. As a RecyclerView.ViewHolder subclass,
     * its itemView is the root passed in.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.coverImage)
        val badgeText: TextView = view.findViewById(R.id.origExc)
        val badgeImage: ImageView = view.findViewById(R.id.image_noice_original)
        val titleView: TextView = view.findViewById(R.id.title)
        val subtitleView: TextView = view.findViewById(R.id.subTitle)
        val contentLayout: ConstraintLayout = view.findViewById(R.id.contentHorizontalSegment)
        val equalizerView: EqualizerView = view.findViewById(R.id.equalizer)
    }

    fun setData(content: HomeContent) {
        ImageLoader.loadUrlIntoView(
            viewHolder.coverImage,
            content.getCompressedUrl(),
            placeholder = R.drawable.ic_thumb_square,
            fallbackUrl = content.image
        )
        viewHolder.titleView.text = content.title
        viewHolder.subtitleView.text = content.subTitle
        // For the item that matches PlayerState.currentSource (case-insensitive), isPlaying is
        // overwritten from PlayerState.downloadEnabled. The model object itself is changed, so
        // the value stays on it for later binds.
        if (PlayerState.currentSource.equals(content.id, ignoreCase = true)) {
            content.isPlaying = PlayerState.downloadEnabled
        }
        // isPlaying is nullable on HomeContent. Only true shows and animates the equalizer, while
        // null or false pauses and hides it.
        if (content.isPlaying == true) {
            viewHolder.equalizerView.playAnimation()
            viewHolder.equalizerView.visibility = View.VISIBLE
        } else {
            viewHolder.equalizerView.pauseAnimation()
            viewHolder.equalizerView.visibility = View.GONE
        }
        // The listener captures this content, so each bind replaces the handler for the previous
        // item.
        viewHolder.itemView.setOnClickListener { view ->
            onContentClick(content, this, view)
        }
        when {
            // Branches are tried in order. A premium item gets the crown, or the early-access
            // image when earlyAccessFinishDate is non-empty, even if it is a livestream or has an
            // exclusive source. This branch sets only badgeImage.
            content.isPremium == true -> {
                viewHolder.badgeImage.visibility = View.VISIBLE
                if(content.earlyAccessFinishDate.isNullOrEmpty()) {
                    viewHolder.badgeImage.setImageResource(R.drawable.ic_badge_crown)
                } else {
                    viewHolder.badgeImage.setImageResource(R.drawable.ic_early_access_small)
                }
            }
            content.category == "livestream" -> {
                viewHolder.badgeText.visibility = View.GONE
                viewHolder.badgeImage.visibility = View.GONE
            }
            // 'exclusive' and 'original' must match case exactly, while 'special' ignores case. So
            // 'Special' shows the text SPECIAL, but 'Original' falls to the else branch and hides
            // both badges.
            content.source.equals("exclusive") || content.source.equals("original") ||
                    content.source.equals("special", ignoreCase = true) -> {
                viewHolder.badgeText.text = content.source?.uppercase()
                viewHolder.badgeText.visibility = View.VISIBLE
                viewHolder.badgeImage.visibility = View.VISIBLE
                viewHolder.badgeImage.setImageResource(R.drawable.ic_noice_original)
            }
            else -> {
                viewHolder.badgeText.visibility = View.GONE
                viewHolder.badgeImage.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the same way as the HomeContent overload, but uses image300Url, description as the
     * subtitle, a non-null isPlaying and a badge read from catalog.
     */
    fun setData(content: Content) {
        val cUrl = content.image300Url
        ImageLoader.loadUrlIntoView(
            viewHolder.coverImage,
            cUrl, placeholder = R.drawable.ic_thumb_square, fallbackUrl = content.image
        )
        viewHolder.titleView.text = content.title
        viewHolder.subtitleView.text = content.description
        if (PlayerState.currentSource.equals(content.id, ignoreCase = true)) {
            content.isPlaying = PlayerState.downloadEnabled
        }
        if (content.isPlaying) {
            viewHolder.equalizerView.playAnimation()
            viewHolder.equalizerView.visibility = View.VISIBLE
        } else {
            viewHolder.equalizerView.pauseAnimation()
            viewHolder.equalizerView.visibility = View.GONE
        }
        viewHolder.itemView.setOnClickListener { view ->
            onPodcastClick(content, this, view)
        }
        // With a null catalog the type check fails and each source equals call on null returns
        // false, so the else branch hides both badges.
        if (content.catalog?.type == "livestream") {
            viewHolder.badgeText.visibility = View.GONE
            viewHolder.badgeImage.visibility = View.GONE
        } else if (content.catalog?.source.equals("exclusive")
            || content.catalog?.source.equals("original") ||
            content.catalog?.source.equals("special", ignoreCase = true)
        ) {
            viewHolder.badgeText.text = content.catalog?.source?.uppercase()
            viewHolder.badgeText.visibility = View.VISIBLE
            // This branch shows badgeImage without setting its drawable, so it keeps whatever
            // image the layout or an earlier bind gave it.
            viewHolder.badgeImage.visibility = View.VISIBLE
        } else {
            viewHolder.badgeText.visibility = View.GONE
            viewHolder.badgeImage.visibility = View.GONE
        }
    }

    /**
     * Reads the section values and extraData from the passed view at click time, so a setExtraData
     * call made after binding still reaches the navigator.
     */
    private fun onContentClick(content: HomeContent, podcastHorizontalView: PodcastHorizontalView, view: View?) {
        ContentNavigator.openHomeContent(
            content, podcastHorizontalView.sectionTitle, podcastHorizontalView.sectionId,
            podcastHorizontalView.previousScreen, data = podcastHorizontalView.extraData
        )
    }

    private fun onPodcastClick(content: Content, podcastHorizontalView: PodcastHorizontalView, view: View?) {
        ContentNavigator.openContent(
            content,
            podcastHorizontalView.sectionTitle,
            podcastHorizontalView.sectionId, podcastHorizontalView.previousScreen,
            podcastHorizontalView.extraData
        )
    }
}
