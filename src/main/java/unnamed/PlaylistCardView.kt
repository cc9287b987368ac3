/*
 * Inflates a card layout into itself and fills it from either a Playlist or a Channel, posting an
 * OpenIndexEvent on the EventBus when the card is tapped. The init block inflates the layout and
 * builds the ViewHolder before the bind methods can read its views. The Playlist path shows the
 * cover, a count and duration line, a highlighted creator and a privacy label. The Channel path
 * picks an audiobook or plain cover, lists the users and hides the creator and privacy views.
 * extraData is read only when a Channel card is clicked, so a later change still reaches the
 * posted event.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Playlist
import noice.app.modules.podcast.model.Channel
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class PlaylistCardView(context: Context) : FrameLayout(context) {
    /**
     * Set in init and used by the Playlist setData for strings and colors.
     */
    private lateinit var ctx: Context
    lateinit var viewHolder: ViewHolder
    /**
     * Sent with radio, audiobook and catalog events, not with audioseries or playlist events.
     */
    var extraData: ExtraData? = null

    init {
        init(context)
    }

    /**
     * Each call inflates another copy of the layout into this view and replaces viewHolder.
     */
    fun init(context: Context) {
        ctx = context
        View.inflate(context, R.layout.playlist_grid_view, this)
        // Must follow the inflate, because the ViewHolder looks up its views inside this card.
        viewHolder = ViewHolder(this)
    }

    /**
     * Shows exactly one cover setup: audiobooks hide coverImage and load imageUrl into both the
     * background and the audiobook image. Others hide the audiobook frame and load it into
     * coverImage. local is the thumbnail only in the loadUrlIntoView calls.
     */
    fun bindImages(isAudioBook: Boolean, imageUrl: String, local: String?) {
        if (isAudioBook) {
            viewHolder.coverImage.visibility = View.GONE
            ImageUtils.loadUrlIntoImageView(
                imageUrl, viewHolder.coverBackgroundImage, R.drawable.ic_thumb_square
            )
            ImageUtils.loadUrlIntoView(
                viewHolder.coverImageAudioBook, imageUrl, placeHolder = R.drawable.ic_thumb_square, thumbNailUrl = local
            )
            viewHolder.audioBookLayout.visibility = View.VISIBLE
        } else {
            viewHolder.audioBookLayout.visibility = View.GONE
            ImageUtils.loadUrlIntoView(
                viewHolder.coverImage, imageUrl, placeHolder = R.drawable.ic_thumb_square, thumbNailUrl = local
            )
            viewHolder.coverImage.visibility = View.VISIBLE
        }
    }

    fun setData(playList: Playlist) {
        // A local URI takes priority; otherwise thumbnailUrl is loaded with image as the
        // thumbnail.
        if (playList.localImageUri != null) {
            ImageUtils.loadUriIntoView(viewHolder.coverImage, playList.localImageUri)
        } else {
            ImageUtils.loadUrlIntoView(
                viewHolder.coverImage, playList.thumbnailUrl, thumbNailUrl = playList.image
            )
        }
        viewHolder.title.text = playList.title

        // Missing meta counts as zero, so a null meta gives a count of 0 and formatDuration(0).
        viewHolder.stats.text = ctx.getString(
            R.string.content_duration,
            playList.meta?.contentCount ?: 0,
            DateFormatter.formatDuration(playList.meta?.totalDuration ?: 0)
        )


        val playString = ctx.getString(R.string.playlist_by, playList.user?.displayName)
        // Assumes the name ends the formatted text: a 20-character string ending in a 5-character
        // name colors indices 15 to 20. A null user gives a zero-length span at the end.
        val spannableString = SpannableString(playString)
        val color: Int = ContextCompat.getColor(ctx, R.color.dull_yellow)
        val foregroundColorSpan = ForegroundColorSpan(color)
        // Highlight the creator's name at the end of the text
        spannableString.setSpan(
            foregroundColorSpan,
            playString.length - (playList.user?.displayName?.length ?: 0),
            playString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewHolder.creator.text = spannableString
        // Shows the label only for the current user's own public playlists; with no current user
        // it shows only if userId is also null.
        if (playList.userId == PrefUtils.currentUser?.id && playList.isPublic == true) {
            viewHolder.privacy.visibility = View.VISIBLE
        } else {
            viewHolder.privacy.visibility = View.GONE
        }

        // The event carries only the playlist id, with a fixed page source.
        viewHolder.playListLayout.setOnClickListener {
            EventBus.getDefault().post(
                OpenIndexEvent(
                    eventId = "OPEN_PLAY_LIST_PAGE",
                    data = playList.id,
                    pageSource = "Collection_Page"
                )
            )
        }
    }

    fun setData(catalog: Channel) = viewHolder.run {
        // Audio types use compImage in the audiobook layout, others use smallImage; a null image
        // becomes an empty string, and image is the thumbnail in both.
        if (AppUtils.isAudioType(catalog.type)) {
            bindImages(true, catalog.compImage ?: "", catalog.image)
        } else {
            bindImages(false, catalog.smallImage ?: "", catalog.image)
        }
        viewHolder.title.text = catalog.title

        // Joins display names with commas, so users A and B give "A, B"; null users give an empty
        // string, and text past two lines ends in an ellipsis.
        viewHolder.stats.text = TextUtils.join(", ", catalog.users?.map { it.displayName } ?: ArrayList<String>())
        viewHolder.stats.maxLines = 2
        viewHolder.stats.ellipsize = TextUtils.TruncateAt.END

        // Hides views the Playlist path shows, so a card bound earlier to a Playlist does not keep
        // them visible.
        viewHolder.creator.visibility = View.GONE
        viewHolder.privacy.visibility = View.GONE

        viewHolder.playListLayout.setOnClickListener {
            // catalog.type is read at click time; any type other than the three listed opens the
            // catalog page.
            when (catalog.type) {
                "radio" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        eventId = "OPEN_RADIO_PAGE",
                        data = catalog.id,
                        pageSource = "Artist_Page",
                        extraData = extraData
                    )
                )
                "audiobook" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        eventId = "OPEN_AUDIO_BOOK_PAGE",
                        data = catalog.id,
                        pageSource = "Artist_Page",
                        extraData = extraData
                    )
                )
                "audioseries" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        eventId = "OPEN_AUDIO_SERIES_PAGE",
                        data = catalog.id,
                        pageSource = "Artist_Page"
                    )
                )
                else -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        eventId = "OPEN_CATALOG_PAGE",
                        data = catalog.id,
                        pageSource = "Artist_Page",
                        extraData = extraData
                    )
                )
            }
        }

    }

    /**
     * Looks up each child view once by id; a missing id or a view of another type makes
     * construction throw.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.coverImage)
        val title: TextView = view.findViewById(R.id.playListName)
        val stats: TextView = view.findViewById(R.id.stats)
        val creator: TextView = view.findViewById(R.id.creator)
        val privacy: TextView = view.findViewById(R.id.privacy)
        val playListLayout: LinearLayout = view.findViewById(R.id.playListLayout)
        val audioBookLayout: FrameLayout = view.findViewById(R.id.audioBookLayout)
        val coverBackgroundImage: ImageView = view.findViewById(R.id.coverBackgroundImage)
        val coverImageAudioBook: ImageView = view.findViewById(R.id.coverImageAudioBook)
    }
}
