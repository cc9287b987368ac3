/*
 * Renders one clip row (thumbnail, titles, play state and a download button) and keeps the
 * download button in step with the app's download tracker. setData is the entry point: it drops
 * any old tracker callback, reads the current download state through refreshStatus, binds text and
 * click handlers, and then sets the play and loader state. The status field is shared by
 * refreshStatus, handleDownloadAction, updateDownloadUi and DeleteDownloadListener, and
 * updateDownloadUi overwrites it from every tracker callback. At most one tracker callback is held
 * at a time, and it is removed whenever the status is neither queued nor downloading.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.offline.Download
import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.modules.clips.activities.ClipsActivity
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import unnamed.AnalyticsTracker
import unnamed.ColorResolver
import unnamed.PlayerState
import unnamed.ConfirmDialog
import unnamed.DeviceInfo
import unnamed.DownloadChecker
import unnamed.ImageLoader
import unnamed.ModerationEventListener
import unnamed.NetworkUtils

/**
 * Takes an AttributeSet, so it can be inflated from XML; the init block inflates the layout and
 * builds viewHolder before any other method can use it.
 */
class ClipPlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var ctx: Context
    lateinit var viewHolder: ViewHolder
    private var clickListener: ModerationEventListener<Content>? = null
    /**
     * Last known download state; -1 means no state has been read yet, and both updateDownloadUi
     * and handleDownloadAction treat it as not downloaded.
     */
    private var status = -1
    /**
     * Non-null only while a callback is registered with the tracker; setDownloadListener and
     * removeDownloadListener keep this field and that registration in step.
     */
    private var downloadListener: ExoPlayerDownloadTracker.DownloadCallback? = null

    init {
        init(context)
    }

    fun init(context: Context) {
        ctx = context
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.clip_player_view, this)
        // ViewHolder wraps this view itself, so its findViewById lookups search the children
        // inflated just above.
        viewHolder = ViewHolder(this)
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    private fun setDownloadListener(content: Content) {

        // Guards against a second registration: refreshStatus and startDownloadTracking can both
        // reach this, and replacing the field would leave the earlier callback registered with no
        // reference left to remove it.
        if (downloadListener != null) return

        // The callback is keyed by the content id, or by an empty string when the id is null.
        downloadListener = object : ExoPlayerDownloadTracker.DownloadCallback(content.id ?: "") {
            override fun onDownloadChanged(download: Download) {
                updateDownloadUi(download)
            }

            override fun onProgressUpdate(download: Download) {
                updateDownloadUi(download)
            }
        }

        BaseApplication.getInstance().getDownloadTracker().addListener(downloadListener!!)
    }

    /**
     * setLoading also calls this with true, so a loading row shows the equalizer and pause icon
     * just like a playing one.
     */
    private fun setPlayButtonState(canPlay: Boolean) {
        if (canPlay) {
            viewHolder.equalizer.playAnimation()
            viewHolder.equalizer.visibility = View.VISIBLE
            viewHolder.playImage.setImageResource(R.drawable.ic_pause_grey_white)
        } else {
            viewHolder.equalizer.pauseAnimation()
            viewHolder.equalizer.visibility = View.GONE
            viewHolder.playImage.setImageResource(R.drawable.ic_play_grey_white)
        }
    }


    private fun setThumbnail(content: Content) {
        // Falls back to the catalog image and writes it into content, so later binds of the same
        // item see it; the 300 URL is tried first, with content.image as the fallback.
        if (content.image.isNullOrEmpty()) {
            content.image = content.catalog?.image
        }

        ImageLoader.loadImage(viewHolder.thumbnail, content.image300Url, placeholder = R.drawable.ic_thumb_square, fallbackUrl = content.image)
    }

    fun refreshStatus(content: Content) {
        status = BaseApplication.getInstance().getDownloadTracker().getDownloadState(content)
        // Redraws before deciding on a callback; updateDownloadUi itself removes the callback for
        // downloaded or not-downloaded states.
        updateDownloadUi()

        // A callback is kept only while the state can still change: queued (0), downloading (2) or
        // code 7. For example, state 3 draws the downloaded look and registers nothing.
        if (status == 2 || status == 0 || status == 7) {
            setDownloadListener(content)
        }
    }

    fun handleDownloadAction(content: Content) {
        // Downloaded: asks for confirmation first, and DeleteDownloadListener does the removal.
        // The cast requires ctx to be a ClipsActivity, otherwise it throws ClassCastException.
        if (status == 3) {
            val deleteDialog = ConfirmDialog.Builder().setTitle(ctx.getString(R.string.delete_download)).setMessage(ctx.getString(R.string.delete_dowload_msg)).setListener(DeleteDownloadListener(content, this))
            deleteDialog.show((ctx as ClipsActivity).supportFragmentManager)
        } else if (status == -1 || status == 1 || status == 4) {
            // Status is set to queued before the tracker reports anything, so the button shows the
            // in-queue look at once.
            status = 0
            updateDownloadUi()
            startDownloadTracking(content)
            AnalyticsTracker.logContentQueued(content.catalog?.type ?: "", content.id ?: "", content.id, "content_download_clicked", content.catalog?.type + "_page", (content.meta?.timeElapsed ?: 0L).toString(), (content.duration ?: 0L).toString(), "", content.catalog?.title ?: "", content.title ?: "")
        } else {
            DownloadChecker.stopDownload(content.id ?: "")
        }
    }

    // Status codes: 0 queued, 2 downloading, 3 downloaded; anything else counts as not downloaded
    fun updateDownloadUi(download: Download? = null) {

        // Tracker callbacks pass their Download, whose state replaces status; calls without one
        // redraw from the stored status.
        if (download != null) {
            status = download.state
        }

        if (status == 2) {
            viewHolder.downloadText.text = ctx.getString(R.string.downloading)
            viewHolder.downloadText.setTextColor(ColorResolver.getColor(ctx, R.color.white))
            viewHolder.downloadImage.setImageResource(R.drawable.ic_download_stop)
            // Without a Download (as after refreshStatus) the bar starts at 0; a percentDownloaded
            // of 42.7 shows as 42.
            viewHolder.downloadProgress.progress = download?.percentDownloaded?.toInt() ?: 0
            viewHolder.downloadProgress.visibility = View.VISIBLE
        } else if (status == 0) {
            viewHolder.downloadText.text = ctx.getString(R.string.in_queue)
            viewHolder.downloadText.setTextColor(ColorResolver.getColor(ctx, R.color.white))
            viewHolder.downloadImage.setImageResource(R.drawable.ic_download_stop)
            viewHolder.downloadProgress.progress = 0
            viewHolder.downloadProgress.visibility = View.VISIBLE
        } else if (status == 3) {
            // No further progress is expected once a download is finished or absent, so the
            // tracker callback is dropped.
            removeDownloadListener()
            viewHolder.downloadText.text = ctx.getString(R.string.downloaded)
            viewHolder.downloadText.setTextColor(ColorResolver.getColor(ctx, R.color.white50))
            viewHolder.downloadImage.setImageResource(R.drawable.ic_download_grey)
            viewHolder.downloadProgress.visibility = View.GONE
        } else {
            removeDownloadListener()
            viewHolder.downloadText.text = ctx.getString(R.string.download_eps_ini)
            viewHolder.downloadText.setTextColor(ColorResolver.getColor(ctx, R.color.white))
            viewHolder.downloadImage.setImageResource(R.drawable.ic_download)
            viewHolder.downloadProgress.visibility = View.GONE
        }
    }

    private fun removeDownloadListener() {
        if (downloadListener != null) {
            BaseApplication.getInstance().getDownloadTracker().removeListener(downloadListener!!)
            downloadListener = null
        }
    }

    fun setClickListener(onClickInterface: ModerationEventListener<Content>) {
        clickListener = onClickInterface
    }

    // The numbers passed to the click listener are action codes it dispatches on
    fun setData(content: Content) {

        // Clears the callback left from the previously bound content, because setDownloadListener
        // refuses to register while one exists; without this, a rebound view would keep following
        // the old id.
        removeDownloadListener()
        refreshStatus(content)
        setThumbnail(content)
        viewHolder.title.text = content.title
        viewHolder.catalog.text = content.catalog?.title ?: content.catalogTitle ?: ""

        // Each tap forwards only the content and an action code; the listener decides what the
        // code does.
        viewHolder.itemView.setOnClickListener { clickListener?.onClick(content, 155) }

        viewHolder.addToQueueLayout.setOnClickListener {
            // The offline toast is informational only, and the click is still forwarded
            // afterwards.
            if (!NetworkUtils.isConnected(ctx)) {
                DeviceInfo.showToast(ctx, ctx.getString(R.string.this_action_requires_internet))
            }
            clickListener?.onClick(content, 162)
        }

        viewHolder.addToPlaylistLayout.setOnClickListener {
            if (!NetworkUtils.isConnected(ctx)) {
                DeviceInfo.showToast(ctx, ctx.getString(R.string.this_action_requires_internet))
            }
            clickListener?.onClick(content, 163)
        }

        viewHolder.playLayout.setOnClickListener {
            clickListener?.onClick(content, 158)
        }

        viewHolder.downloadLayout.setOnClickListener {

            if (!NetworkUtils.isConnected(ctx)) {
                DeviceInfo.showToast(ctx, ctx.getString(R.string.this_action_requires_internet))
            }

            // When downloads are not allowed, the listener receives code 135 and the download
            // state is left untouched.
            if (!PrefUtils.canDownload()) {
                clickListener?.onClick(content, 135)
            } else {
                handleDownloadAction(content)
            }
        }

        // Only the row whose id matches the current player source, ignoring case, has isPlaying
        // rewritten; other rows keep their stored flag.
        if (PlayerState.currentSource.equals(content.id, ignoreCase = true)) {
            content.isPlaying = PlayerState.downloadEnabled
        }

        // Unpurchased premium items hide the player controls and show episodeDetail, and a tap on
        // it is forwarded as a tap on the whole row.
        if (content.isPremiumUnpurchased) {
            viewHolder.playerLayout.visibility = View.GONE
            viewHolder.episodeDetail.visibility = View.VISIBLE
        } else {
            viewHolder.episodeDetail.visibility = View.GONE
            viewHolder.playerLayout.visibility = View.VISIBLE
        }

        setPlayButtonState(content.isPlaying)
        // Runs after setPlayButtonState, so an active loader forces the playing look even when
        // isPlaying is false.
        setLoading(content.showLoader)

        viewHolder.episodeDetail.setOnClickListener { viewHolder.itemView.performClick() }
    }

    fun startDownloadTracking(content: Content) {
        // Starts the download, then registers the callback so that tracker events reach
        // updateDownloadUi; handleDownloadAction has already set status to 0.
        BaseApplication.getInstance().getDownloadTracker().startDownload(null, content, "Clip_Screen")
        setDownloadListener(content)
    }

    /**
     * Looks up every child view once after inflation, so setData and updateDownloadUi don't search
     * the view tree on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = itemView.findViewById(R.id.imgEpisode)
        val title: TextView = itemView.findViewById(R.id.txtTitle)
        val catalog: TextView = itemView.findViewById(R.id.txtCatalog)
        val equalizer: EqualizerView = itemView.findViewById(R.id.equalizer)
        val loader: ProgressBar = itemView.findViewById(R.id.loader)
        val playImage: AppCompatImageView = itemView.findViewById(R.id.imgPlay)
        val playLayout: RelativeLayout = itemView.findViewById(R.id.relative_play)
        val downloadLayout: RelativeLayout = itemView.findViewById(R.id.relative_download)
        val addToQueueLayout: RelativeLayout = itemView.findViewById(R.id.relative_add_to_queue)
        val addToPlaylistLayout: RelativeLayout = itemView.findViewById(R.id.relative_add_to_playlist)
        val downloadImage: ImageView = itemView.findViewById(R.id.image_download)
        val downloadText: TextView = itemView.findViewById(R.id.text_download)
        val downloadProgress: ProgressBar = itemView.findViewById(R.id.progress_download)
        val playerLayout: LinearLayout = itemView.findViewById(R.id.playerLayout)
        val episodeDetail: TextView = itemView.findViewById(R.id.episodeDetail)
    }

    fun setLoading(showLoader: Boolean) {
        // Hiding the loader leaves the play button as it was; setData has already set it from
        // isPlaying.
        if (showLoader) {
            setPlayButtonState(true)
            viewHolder.loader.visibility = View.VISIBLE
        } else {
            viewHolder.loader.visibility = View.GONE
        }
    }
}
