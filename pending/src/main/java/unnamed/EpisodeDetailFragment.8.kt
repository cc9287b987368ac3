/*
 * Shows one podcast or audiobook episode with its details, a three-comment preview and its
 * download state. Arguments written by newInstance are read back in onCreate. The event bus
 * subscription runs from onCreateView to onDestroyView. onViewCreated wires the clicks and then
 * calls refreshContent, which shows the loader and requests both the content and the comment
 * preview. After that, numeric bus events keep the comment count, comment rows, download state and
 * the W/H0 visibility in step, and a download tracker listener is added at most once.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.appbar.AppBarLayout
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.UserAction
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpisodeDetailFragment : BaseFragment7(), AppBarLayout.h {
    companion object {
        /**
         * The bundle keys written here must match the ones read in onCreate; a null extraData is
         * stored as a null parcelable and comes back as null.
         */
        fun newInstance(
            episodeId: String, source: String, pageSource: String,
            playContentDirectly: Boolean, extraData: ExtraData?
        ): EpisodeDetailFragment {
            val fragment = EpisodeDetailFragment()
            val args = Bundle()
            args.putString("EPISODE_ID", episodeId)
            args.putString("SOURCE", source)
            args.putString("PAGE_SOURCE", pageSource)
            args.putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
            args.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = args
            return fragment
        }
    }

    val channelViewModel: ChannelPodcastViewModel by viewModels()
    val userProfileViewModel: UserProfileViewModel by viewModels()
    lateinit var ctx: Context
    private lateinit var binding: EpisodeDetailBinding
    private var extraData: ExtraData? = null

    /**
     * Stays empty until onCreate reads the arguments; bus payloads are compared against it, and
     * the download callback is keyed by it.
     */
    var episodeId: String = ""
    var source: String? = null
    var pageSource: String = ""
    private var content: Content? = null

    private var commentAdapter: CommentAdapter? = null
    private var commentSheet: PodcastCommentSheet? = null
    /**
     * Lookups such as the type 153 removal build a Comment from an id alone, so they only match
     * when Comment equality treats such an instance as equal to a loaded one.
     */
    var comments: ArrayList<Comment> = ArrayList()
    var users: ArrayList<User> = ArrayList()

    /**
     * Raw state code from the download tracker; codes 2, 0 and 7 cause a progress listener to be
     * registered.
     */
    private var downloadState: Int = 0
    /**
     * Null until registerDownloadListener runs; the null check there keeps a second listener from
     * being added to the tracker.
     */
    private var downloadListener: ExoPlayerDownloadTracker.DownloadCallback? = null
    /**
     * When true, the next type 103 event for this episode only clears the flag instead of
     * incrementing the count.
     */
    private var addCommentPending = false
    private var playContentDirectly = false

    private var playerController: PermissionRequester? = null
    private val permissions: ArrayList<String> = ArrayList()

    /**
     * onResume uses this context, and it is available from attach onward.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments become empty strings, so source ends up as "" rather than null even
        // though it is nullable.
        episodeId = arguments?.getString("EPISODE_ID", "") ?: ""
        source = arguments?.getString("SOURCE", "") ?: ""
        pageSource = arguments?.getString("PAGE_SOURCE", "") ?: ""
        playContentDirectly =
            arguments?.getBoolean("PLAY_CONTENT_DIRECTLY") ?: false
        // From API 33 the typed getParcelable is used; older versions cast with as?, which yields
        // null for a missing value or one of the wrong type.
        extraData = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("EXTRA_DATA", ExtraData::class.java)
            } else {
                it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
            }
        }
        // Built in onCreate because getString needs the fragment to be attached, and the
        // permissions list is still empty at this point.
        playerController = PermissionRequester(
            this, permissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EpisodeDetailBinding.inflate(inflater, container, false)
        // Registration is paired with the unregister in onDestroyView, so handlers that write to
        // binding only run while the view exists.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        releaseDownload()
        EventBus.getDefault().unregister(this)
        // The sheet is dismissed allowing state loss because this can run after state has been
        // saved; the reference is cleared only when the sheet was added.
        if (commentSheet?.isAdded == true) {
            commentSheet?.dismissAllowingStateLoss()
            commentSheet = null
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // The refresh runs 500 ms later, and the view check skips it if the view has been
        // destroyed in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            if (view != null) refreshContent()
        }, 500)
    }

    // Event types are the numeric action codes posted on the event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerAction(event: ActionEvent) {
        // Type 125 lowers the count by one only when it is above zero. For example, 5 becomes 4,
        // and H gets see_more_count with the formatted "4"; at 1 it becomes 0, and H falls back to
        // the plain see_more string. Otherwise the count is left unchanged and only the labels are
        // rewritten.
        if (event.type == 125 && episodeId == (event.payload as String)) {
            if (content?.meta?.aggregations?.comments != null && content?.meta?.aggregations?.comments!! > 0) {
                content?.meta?.aggregations?.comments =
                    content?.meta?.aggregations?.comments!! - 1
                val countText =
                    AppUtils.instance.formatNumberWithDots(
                        content?.meta?.aggregations?.comments.toString()
                    )
                binding.L.text = countText
                if (content?.meta?.aggregations?.comments == 0) {
                    binding.H.text = getString(R.string.see_more)
                } else {
                    binding.H.text = getString(R.string.see_more_count, countText)
                }
            } else {
                binding.H.text = getString(R.string.see_more)
                val countText =
                    AppUtils.instance.formatNumberWithDots(
                        content?.meta?.aggregations?.comments.toString()
                    )
                binding.L.text = countText
            }
        } else if (event.type == 103 && episodeId == (event.payload as String)) {
            if (!addCommentPending) {
                updateCommentCount("ADD_COMMENT")
            } else {
                addCommentPending = false
            }
        } else if (event.type == 153 && episodeId == event.payload as String) {
            val commentId = event.payload as String
            val comment = Comment(commentId)
            val index = comments.indexOf(comment)
            // The payload is the episode id (CommentSheet posts its entity id), which matches no
            // preview row; updateCommentCount reloads the preview.
            if (index > -1) {
                comments.remove(comment)
                commentAdapter?.notifyItemRemoved(index)
            }
            updateCommentCount("SUB_COMMENT")
        } else if (event.type == 136) {
            // Type 136 rereads the download state, which may also register the listener.
            checkDownloadState()
        } else if (event.type == 144) {
            // Types 144 and 145 apply a like or a dislike to the comment in the payload, always
            // with false as the third argument.
            val comment = event.payload as Comment
            updateCommentReaction(UserAction.LIKE.action, comment, false)
        } else if (event.type == 145) {
            val comment = event.payload as Comment
            updateCommentReaction(UserAction.DISLIKE.action, comment, false)
        } else if (event.type == 156) {
            // Types 156 and 157 toggle W and H0 in opposite senses: true for 156 shows W and hides
            // H0, while true for 157 does the reverse.
            if (event.payload as Boolean) {
                binding.W.visibility = View.VISIBLE
                binding.H0.visibility = View.GONE
            } else {
                binding.W.visibility = View.GONE
                binding.H0.visibility = View.VISIBLE
            }
        } else if (event.type == 157) {
            if (event.payload as Boolean) {
                binding.W.visibility = View.GONE
                binding.H0.visibility = View.VISIBLE
            } else {
                binding.W.visibility = View.VISIBLE
                binding.H0.visibility = View.GONE
            }
        } else if (event.type == 176) {
            val commentId = event.payload as String
            val entryType = event.extra as String
            // Only "post" entries are marked. The adapter item is flagged as reported, set back at
            // the same index and then rebound with notifyItemChanged.
            if (entryType == "post") {
                val index = commentAdapter?.items?.indexOf(Comment(commentId)) ?: -1
                if (index != -1) {
                    val comment = commentAdapter?.items?.get(index)
                    comment?.meta?.isReported = true
                    comment?.let {
                        commentAdapter?.items?.set(index, it)
                    }
                    commentAdapter?.notifyItemChanged(index)
                }
            }
        } else if (event.type == 177 || event.type == 178) {
            // Types 177 and 178 both carry the whole updated Comment, which is handed on as-is.
            val updatedComment = event.payload as Comment
            updateComment(updatedComment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Attached on every resume, not once, using the context stored in onAttach.
        InAppNotificationCenter.getInstance().attach(ctx)
    }

    override fun onStart() {
        super.onStart()
        // While content is still null, the podcast topic is sent.
        if (content?.catalog?.type == "audiobook") {
            EventTracker.updateTopics(ParamsHelper.toSet("content audiobook"))
        } else {
            EventTracker.updateTopics(ParamsHelper.toSet("content podcast"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        initViews()
        refreshContent()
    }

    private fun blockUser(id: String) {
        val request = BlockUserRequest(id, true)
        // This observer is tied to the fragment lifecycle rather than to the view. A failure shows
        // the server message, or the generic error string when there is none.
        userProfileViewModel.repository.blockService.blockUser(request).observe(this) {
            if (it?.status == ResourceStatus.SUCCESS) {
                AppUtils.instance.showSnackbarMessage(
                    binding, getString(R.string.msg_user_block)
                )
            } else {
                AppUtils.instance.showSnackbarMessage(
                    binding,
                    it?.message ?: getString(R.string.something_is_wrong)
                )
            }
        }
    }

    private fun registerDownloadListener() {
        if (downloadListener != null) return
        // Both the state-change and progress callbacks go through onUpdate, so the two paths
        // refresh the UI the same way.
        downloadListener = object : ExoPlayerDownloadTracker.DownloadCallback(episodeId) {
            override fun onDownloadChanged(download: Download) {
                onUpdate(download)
            }

            override fun onProgressUpdate(download: Download) {
                onUpdate(download)
            }
        }
        BaseApplication.instance.downloadTracker.addListener(downloadListener)
    }

    private fun checkDownloadState() {
        // Nothing happens until content has loaded, because the tracker derives the state from the
        // content object.
        content?.let {
            downloadState = BaseApplication.instance.downloadTracker.getDownloadState(it)
            updateDownloadUi()
            // States that still expect progress updates from the tracker
            if (downloadState == 2 || downloadState == 0 || downloadState == 7) {
                registerDownloadListener()
            }
        }
    }

    private fun bindClickListeners() {
        binding.D0.setOnClickListener { onMenuClick(it) }
        binding.F0.setNavigationOnClickListener { onBackClick(it) }
    }

    private fun deleteComment(commentId: String) {
        // Only on success is the row removed locally and the count lowered; failures leave the
        // list and the count untouched.
        channelViewModel.deleteComment(commentId).observe(this) {
            if (it?.status == ResourceStatus.SUCCESS) {
                commentAdapter?.removeComment(commentId)
                updateCommentCount("SUB_COMMENT")
            }
        }
    }

    private fun loadComments() {
        // Only the first page of three comments is fetched, as a preview.
        val params = HashMap<String, String>().apply {
            this["page"] = "1"
            this["limit"] = "3"
        }
        // Observed on viewLifecycleOwner so results stop arriving once the view is destroyed;
        // failed or empty results leave the adapter unchanged.
        channelViewModel.fetchComments(episodeId, params).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                if (!it.data.isNullOrEmpty()) {
                    commentAdapter?.addItems(it.data)
                }
            }
        }
    }

    private fun refreshContent(silent: Boolean = false) {
        // The loader is shown first, then both requests start; only loadContent receives the
        // silent flag.
        showLoader()
        loadContent(silent)
        loadComments()
    }

    private fun showLoader() {
        binding.z.setLayout(R.layout.episode_loader)
    }

    fun fadeView(view: View, duration: Int, visibility: Int) {
        // VISIBLE fades from alpha 0 to 1, and any other value, such as GONE or INVISIBLE, fades
        // from 1 to 0. fillAfter keeps the final alpha, while the view's visibility property
        // itself is never changed.
        val visibilityMode = if (visibility == View.VISIBLE) 1 else 0
        val alphaAnimation = if (visibilityMode == 1) {
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }
        alphaAnimation.duration = duration.toLong()
        alphaAnimation.fillAfter = true
        view.startAnimation(alphaAnimation)
    }
}
