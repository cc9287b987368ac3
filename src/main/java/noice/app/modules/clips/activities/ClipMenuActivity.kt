/*
 * Shows a menu screen for one clip passed in through an intent extra, from which the user can
 * download, queue, add to a playlist, report or close it. onCreate reads the clip, then setupViews
 * asks the app's download tracker for the clip's current download state, draws it, and subscribes
 * to tracker updates while a download is still pending. The downloadState field is shared by
 * setupViews, the click handlers and the tracker callbacks, and updateDownloadUi is the single
 * place that turns it into label, icon and progress. The tracker listener is dropped once a
 * finished or idle state is drawn, and again in onDestroy. Queueing starts playback and then
 * reports the same event to several analytics trackers.
 */
package noice.app.modules.clips.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.offline.Download
import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.ExoPlayerDownloadTracker.DownloadCallback
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BooleanCallback
import unnamed.ClipMenuBinding
import unnamed.ConfirmDialog
import unnamed.CounterAnalytics
import unnamed.DebouncedClickAction
import unnamed.DownloadUtils
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.LoginDataProvider
import unnamed.LoginGateActivity
import unnamed.NetworkUtils
import unnamed.PlayQueueBuilder
import unnamed.PlaylistPickerDialog
import unnamed.QueueManager

class ClipMenuActivity : LoginGateActivity() {

    /**
     * Inflated in onCreate, so every view access must come after setContentView.
     */
    private lateinit var binding: ClipMenuBinding
    private var playlistSheet: PlaylistPickerDialog? = null
    private var clip: HomeContent? = null
    /**
     * Non-null only while it is registered with the download tracker; registerDownloadListener and
     * releaseDownloadListener keep the field and the registration in step.
     */
    private var downloadListener: DownloadCallback? = null
    /**
     * Holds an ExoPlayer Download state code, or -1 when no download is known; it stays -1 until
     * setupViews reads the tracker.
     */
    private var downloadState = -1
    /**
     * The order matters: setupViews reads clip, so readIntentClip must run first, and both need
     * the binding inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ClipMenuBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        readIntentClip()
        setupViews()
    }

    override fun onDestroy() {
        // Unregisters from the tracker so later download events no longer call updateDownloadUi on
        // this finished screen.
        releaseDownloadListener()
        super.onDestroy()
    }

    private fun openReport() {
        val reportIntent = Intent(this, ReportActivity::class.java)
        // clip may be null here, in which case the report screen receives a null id.
        reportIntent.putExtra("ENTITY_ID", clip?.id)
        reportIntent.putExtra("ENTITY_TYPE", "contentclip")
        startActivity(reportIntent)
    }

    /**
     * With a Download argument it adopts that download's state; without one it redraws from the
     * stored downloadState.
     */
    private fun updateDownloadUi(download: Download? = null) {

        if (download != null) {
            downloadState = download.state
        }

        when (downloadState) {
            // queued
            0 -> {
                binding.downloadLabel.text = getString(R.string.in_queue)
                binding.downloadLabel.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                binding.downloadProgress.progress = 0
                binding.downloadProgress.visibility = View.VISIBLE
            }

            // downloading
            2 -> {
                binding.downloadLabel.text = getString(R.string.downloading)
                binding.downloadLabel.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                // Percent is truncated, so 42.7 shows as 42; when called without a Download, as
                // setupViews does, the bar starts at 0 until the next callback arrives.
                binding.downloadProgress.progress = download?.percentDownloaded?.toInt() ?: 0
                binding.downloadProgress.visibility = View.VISIBLE
            }

            // downloaded
            3 -> {
                // A completed download needs no more updates, so the listener is dropped before
                // drawing.
                releaseDownloadListener()
                binding.downloadLabel.text = getString(R.string.downloaded)
                binding.downloadLabel.setTextColor(ContextCompat.getColor(this, R.color.white50))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_grey)
                binding.downloadProgress.visibility = View.GONE
            }

            else -> {
                // Covers -1 and every other state, such as stopped, failed or restarting, all
                // drawn as a plain download button, and stops listening.
                releaseDownloadListener()
                binding.downloadLabel.text = getString(R.string.download)
                binding.downloadLabel.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }
        }
    }

    /**
     * Calling this repeatedly is harmless: it does nothing once the field is null.
     */
    private fun releaseDownloadListener() {
        downloadListener?.let {
            BaseApplication.getTag().getDownloadTracker().removeListener(it)
            downloadListener = null
        }
    }


    private fun registerDownloadListener() {
        // Prevents a second listener when setupViews and downloadContent both try to register.
        if (downloadListener != null) return
        // The callback is keyed by content id; a missing clip or content yields an empty id.
        val episodeId = clip?.content?.id ?: ""
        downloadListener = object : DownloadCallback(episodeId) {
            override fun onDownloadChanged(download: Download) {
                updateDownloadUi(download)
            }

            override fun onProgressUpdate(download: Download) {
                updateDownloadUi(download)
            }
        }.also {
            BaseApplication.getTag().getDownloadTracker().addListener(it)
        }
    }


    private fun showPlaylistSheet(episode: Content) {
        // The sheet reference is kept in playlistSheet, and each tap replaces it with a new
        // instance.
        playlistSheet = PlaylistPickerDialog.newInstance(episode, "PAGE_SOURCE")
        playlistSheet?.show(supportFragmentManager, "pl_d")
    }

    /**
     * Starts playback of just this episode, tagged with the source "contentclip", before logging
     * anything.
     */
    private fun queueContent(episode: Content) {
        PlayQueueBuilder.Builder()
            .items(listOf(episode))
            .source("contentclip")
            .start(this)

        val catalog = episode.catalog

        val catalogType = catalog?.type ?: ""
        val contentId = episode.id ?: ""
        val catalogId = episode.id
        val position = episode.meta?.timeElapsed?.toString() ?: "0"
        val duration = episode.duration?.toString() ?: "0"
        val catalogTitle = catalog?.title ?: ""
        val contentTitle = episode.title ?: ""

        AnalyticsTracker.logContentQueued(
            catalogType,
            contentId,
            catalogId,
            "content_queued_manual",
            catalog?.type + "_page",
            position,
            duration,
            "",
            catalogTitle,
            contentTitle
        )

        // The same fields go into two separate Bundles, one for CounterAnalytics and a fresh one
        // for EventTracker, so neither tracker sees the other's Bundle.
        var params = Bundle()
        params.putString("vertical", episode.entitySubType ?: "")
        params.putString("catalog title", episode.catalogTitle ?: (catalog?.title ?: ""))
        params.putString("content title", episode.title ?: "")
        params.putString("catalog id", episode.catalogId ?: (catalog?.id ?: ""))

        params.putString("content id", episode.id ?: "")
        params.putString("content duration", episode.duration?.toString() ?: "0")
        params.putString("source", (catalog?.type + "_page"))


        // Null genre names become empty strings; a missing catalog or genre list gives an empty
        // list.
        val genreList = ArrayList(catalog?.genres?.map { it.name ?: "" } ?: arrayListOf())
// Add the genreList to params
        params.putStringArrayList("genre", genreList)

        params.putString(
            "catalog source",
            episode.source ?: catalog?.source ?: ""
        )

        // Read after the queue builder has started, so it reports the queue size at that moment.
        params.putString("no. of contents in queue", QueueManager.getQueue().size.toString())
        CounterAnalytics.trackBundle("content queued", params)

        params = Bundle()
        params.putString("vertical", episode.entitySubType ?: "")
        params.putString("catalog title", episode.catalogTitle ?: (catalog?.title ?: ""))
        params.putString("content title", episode.title ?: "")
        params.putString("catalog id", episode.catalogId ?: (catalog?.id ?: ""))

        params.putString("content id", episode.id ?: "")
        params.putString("content duration", episode.duration?.toString() ?: "0")
        params.putString("source", (catalog?.type + "_page"))


        val gnresList = ArrayList(catalog?.genres?.map { it.name ?: "" } ?: arrayListOf())
// Add the genreList to params
        params.putStringArrayList("genre", gnresList)

        params.putString(
            "catalog source",
            episode.source ?: catalog?.source ?: ""
        )

        EventTracker.trackBundleEvent(
            this, "content queued",
            params
        )


    }

    /**
     * Chooses the action from downloadState rather than asking the tracker again.
     */
    private fun downloadContent( content: Content?) {

        when (downloadState) {

            // already downloaded: offer to delete it
            3 -> {
                ConfirmDialog.Builder().setTitle(getString(R.string.delete_download))
                    .setMessage(getString(R.string.delete_dowload_msg))
                    .setCallback(object : BooleanCallback<Boolean> {
                        override fun onDeleted(deleted: Boolean) {
                            val episodeId = content?.id ?: ""
                            DownloadUtils.removeDownload(episodeId)
                            // Resetting to -1 makes the UI show the plain download button, and the
                            // next tap starts a new download.
                            downloadState = -1
                            updateDownloadUi()
                        }
                    }).show(supportFragmentManager)
            }

            // start a new download
            -1, 1, 4 -> {

                // Set to 0 before starting, so a quick second tap takes the else branch and does
                // not start a duplicate download.
                downloadState = 0
                if (content != null) {
                    BaseApplication.getTag().getDownloadTracker().startDownload(null, content, "Clip_Menu_Screen")
                    val catalog = content.catalog
                    val catalogType = catalog?.type ?: ""
                    val contentId = content.id ?: ""
                    val catalogId = content.id
                    val position = content.meta?.timeElapsed?.toString() ?: "0"
                    val duration = content.duration?.toString() ?: "0"
                    val catalogTitle = catalog?.title ?: ""
                    val contentTitle = content.title ?: ""

                    AnalyticsTracker.logContentQueued(
                        catalogType,
                        contentId,
                        catalogId,
                        "content_download_clicked",
                        "Menu",
                        position,
                        duration,
                        "",
                        catalogTitle,
                        contentTitle
                    )
                    // Registered after the download starts so that queue, progress and completion
                    // changes reach updateDownloadUi.
                    registerDownloadListener()
                }
            }

            else -> {
                // For the remaining states, such as queued or downloading, a tap only makes sure
                // the download service is running.
                if (!content?.id.isNullOrEmpty()) {
                    DownloadUtils.startDownloadService(this)
                }
            }
        }
    }

    /**
     * On API 33+ the typed getParcelableExtra is used, older versions use the untyped one; without
     * the extra, clip stays null.
     */
    fun readIntentClip() {
        if (intent.hasExtra("intent_clip_data")) {
            clip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "intent_clip_data",
                    HomeContent::class.java
                )
            } else {
                intent.getParcelableExtra("intent_clip_data")
            }
        }
    }


    fun setupViews() {
        // clip?.content may be null, and the tracker's result is what the first draw is based on.
        downloadState = BaseApplication.getTag().getDownloadTracker().getDownloadState(clip?.content)
        updateDownloadUi()
        // keep listening while the download is still pending or running
        if (downloadState == 2 || downloadState == 0 || downloadState == 7) {
            registerDownloadListener()
        }
        binding.toolbar.setBackClick { finishScreen() }
        // When clip is null the clip view and title are left empty, but the buttons below are
        // still wired.
        clip?.let { clip ->
            binding.clipView.clear()
            binding.clipView.setData(clip)
            binding.titleView.text = this.clip?.title ?: ""
        }

        binding.closeButton.setOnClickListener { dismissWithEvent(it) }
        binding.downloadButton.setOnClickListener { onDownloadClick(it) }
        binding.queueButton.setOnClickListener { onQueueClick(it) }
        binding.playlistButton.setOnClickListener { onPlaylistClick(it) }
        // Reporting goes through DebouncedClickAction, so rapid repeated taps do not open several
        // report screens.
        binding.reportButton.setOnClickListener(
            DebouncedClickAction({ openReport() }, "clip menu screen")
        )
    }


    private fun finishScreen() {
        finish()
    }

    private fun dismissWithEvent(v: View) {
        // Posts the clip with action code 185 on the default EventBus before closing, so
        // subscribers learn which clip the menu was dismissed for.
        EventBus.getDefault().post(ActionEvent(clip, 185))
        finish()
    }

    private fun onDownloadClick(v: View) {

        // Network is checked before login, so an offline user sees the toast and never the login
        // prompt.
        if (!NetworkUtils.isConnected(this)) {
            AppUtils.showToast(this, getString(R.string.this_action_requires_internet))
            return
        }
        if (!PrefUtils.isLoggedIn()) {
            showLoginDialog(extra = "clip menu screen", data = LoginDataProvider.create("login-download"))
            return
        }
        downloadContent( clip?.content)

    }

    private fun onQueueClick(v: View) {
        // The login prompt appears only when the user is restricted or logged out and also has no
        // user name.
        if ((PrefUtils.isRestricted() || !PrefUtils.isLoggedIn()) && PrefUtils.userName.isNullOrEmpty()) {
            showLoginDialog()
            return
        }
        clip?.content?.let { queueContent(it) }

    }

    private fun onPlaylistClick(v: View) {

        if (!PrefUtils.isLoggedIn()) {
            showLoginDialog(extra = "clip menu screen", data = LoginDataProvider.create("login-on-playlist"))
            return
        }
        clip?.content?.let { showPlaylistSheet(it) }

    }



    companion object Launcher {
        /**
         * Uses the same extra key that readIntentClip reads, so both must change together.
         */
        fun start(ctx: Context, clipContent: HomeContent) {
            val intent = Intent(ctx, ClipMenuActivity::class.java)
            intent.putExtra("intent_clip_data", clipContent)
            ctx.startActivity(intent)
        }
    }
}
