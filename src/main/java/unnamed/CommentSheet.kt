/*
 * Shows the comments of one episode or chapter in a full-height bottom sheet. The user can page
 * through them, change the sort, post, like, dislike, delete, pin and block. newInstance packs the
 * entity id, an optional episode, a source label and an altered comment id into arguments, and
 * onCreate reads them back. onViewCreated builds the views and then either uses the supplied
 * content or fetches it through loadContent, after which showContent picks a load path. The
 * `comments` list is passed to CommentAdapter and this class edits it directly, then notifies the
 * adapter by position. Server calls return LiveData observed here, and EventBus events keep likes,
 * reports, deletions and login state in step with other screens.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.internal.LinkedTreeMap
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import noice.app.R
import noice.app.enums.UserAction
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.user.User
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.modules.chat.model.PinComment
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.CommentRequest
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentSheet : BaseBottomSheetFragment(), BaseListAdapter.LoadMoreListener {

    /**
     * Episode being commented on. When it is null at view creation it is fetched by entityId, and
     * onLoginChangedEvent clears it to force that fetch again.
     */
    private var content: Content? = null
    /**
     * Comment fetched by loadAlteredComment. While it is set, every non-load-more refresh inserts
     * it at index 0, ahead of the server page.
     */
    private var selectedComment: Comment? = null
    private lateinit var binding: CommentSheetBinding
    /**
     * Built in pinComment from the entity id and a flag that is true only for the pin action 203.
     */
    private lateinit var pinUnpinComment: PinComment
    private var commentAdapter: CommentAdapter? = null
    /**
     * Caller's label. A "Player" substring picks the previous-screen analytics name, and
     * "Comment_notification" sends showContent down the altered-comment path.
     */
    private var source = ""

    /**
     * Backing list given to CommentAdapter. Index 0 is where local placeholders and
     * selectedComment are placed.
     */
    private val comments = ArrayList<Comment>()
    /**
     * 1-based page sent to the server. It is reset to 1 on every load that is not a load-more.
     */
    private var pageNumber = 1
    private var entityId: String? = null

    /**
     * When excludeAlteredComment is true, loadComments sends this id as excludeId, so the server
     * page leaves out the comment that selectedComment puts at the top.
     */
    private var alteredCommentId = ""
    private var excludeAlteredComment = false

    /**
     * Set in onAttach and used for strings, colors, network checks and casts, so every use here
     * runs after attach.
     */
    private lateinit var ctx: Context

    /**
     * Both view models are scoped to this fragment through viewModels(), so they live as long as
     * the sheet.
     */
    private val channelViewModel by viewModels<ChannelPodcastViewModel>()
    private val userProfileViewModel by viewModels<UserProfileViewModel>()

    companion object {
        fun newInstance(
            entityId: String,
            episode: Content?,
            source: String = "",
            alteredCommentId: String = ""
        ): CommentSheet {
            // The argument keys must match the ones onCreate reads. The episode may be null, in
            // which case the sheet fetches it by entityId.
            val args = Bundle()
            val fragment = CommentSheet()
            args.putString("ENTITY_ID", entityId)
            args.putParcelable("ENTITY", episode)
            args.putString("SOURCE", source)
            args.putString("ALTERED_COMMENT_ID", alteredCommentId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy. Until then the @Subscribe methods below receive
        // events on the main thread.
        EventBus.getDefault().register(this)
        setStyle(STYLE_NORMAL, R.style.BottomSheetKeyboardParent)
        // A missing id becomes an empty string, so later entityId.toString() calls never produce
        // "null" once onCreate has run.
        entityId = arguments?.getString("ENTITY_ID") ?: ""
        source = arguments?.getString("SOURCE").orEmpty()
        // API 33 and above use the typed getParcelable overload. Older versions use the untyped
        // one with a safe cast, so a parcelable that is not Content yields null and leads to
        // loadContent.
        content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("ENTITY", Content::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("ENTITY") as? Content
        }
        alteredCommentId = arguments?.getString("ALTERED_COMMENT_ID").orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs once the dialog is shown, when the material sheet container exists. Peek height is
        // set to the full screen height and hiding is turned off, so the sheet opens expanded and
        // a swipe down does not hide it.
        dialog.setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheetInternal: FrameLayout? =
                d.findViewById(R.id.design_bottom_sheet)
            // Null when the dialog layout lacks the standard design_bottom_sheet container. In
            // that case the default behaviour is kept.
            if (bottomSheetInternal != null) {
                val coordinator = bottomSheetInternal.parent as CoordinatorLayout
                val behaviour: BottomSheetBehavior<*> =
                    BottomSheetBehavior.from(bottomSheetInternal)
                behaviour.isHideable = false
                behaviour.peekHeight = AppUtils.getScreenHeight(ctx)
                // Requests a layout on the coordinator's parent so the new peek height is applied
                // to the sheet already on screen.
                coordinator.parent.requestLayout()
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommentSheetBinding.inflate(inflater, container, false)
        // The layout's editTextComment row is SearchCommentSheet's input; this sheet posts from createCommentView.
        (binding.editTextComment.parent as View).visibility = View.GONE

        // Match ignores case. For example, source "MiniPlayer" gives "Podcast_Media_Player", while
        // "" or "Comment_notification" gives "Podcast_Episode_Page".
        val screenName = if (source.contains("Player", true)) {
            "Podcast_Media_Player"
        } else "Podcast_Episode_Page"

        // Any catalog type other than "podcast", including a null content, is logged as audiobook
        // chapter comments.
        val commentScreenName =
            if (content?.catalog?.type == "podcast") "Podcast_Episode_Comments"
            else "Audiobook_Chapter_Comments"

        val bundle = Bundle().apply {
            putString("screen_name", commentScreenName)
            putString("previousScreen", screenName)
            putString("catalogTitle", content?.catalog?.title.orEmpty())
            putString("catalogId", content?.catalog?.id.orEmpty())
            putString("contentTitle", content?.title.orEmpty())
            putString("contentId", content?.id.orEmpty())
            putString("entitySubtype", content?.catalog?.type.orEmpty())
        }
        AnalyticsTracker.logEvent("screen_view", bundle)
        // Connects the composer's mention suggestions to the rvUser list in this layout.
        binding.createCommentView.showUserSuggestions(
            "Podcast_Episode_Comments",
            "Podcast_Episode_Comments",
            binding.rvUser
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs first so that commentAdapter exists when the first load result calls
        // setData or addData on it.
        this.setupViews()
        binding.errorView.showLoading()
        if (content == null) {
            loadContent()
        } else {
            showContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {
        // Being offline only shows the empty state with a retry button. The content load below
        // still runs, and the retry button later calls loadComments.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbar(
                binding,
                ctx.getString(R.string.this_action_requires_internet)
            )

            binding.emptyStateView.setVisibility(View.VISIBLE)
            binding.retryButton.isVisible = true
            binding.errorTitle.text = ctx.getString(R.string.failed_to_load_chat)
            binding.errorRetryText.text = ctx.getString(R.string.lets_try_again_2)
            binding.errorTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_failed_load_chat,
                0,
                0
            )
        } else {
            binding.emptyStateView.setVisibility(View.GONE)
            binding.retryButton.isVisible = false
        }

        // PrefUtils holds the sort label shown in sortText. Null means the user has not chosen
        // yet, and the later block then shows the popular label.
        if (PrefUtils.getCommentSort() != null) {
            binding.sortText.text = PrefUtils.getCommentSort()
        }
        binding.commentRecyclerView.layoutManager =
            CustomLLManager(ctx, RecyclerView.VERTICAL, false)

        // The adapter reports row actions through this callback as integer codes. Only the codes
        // handled in the when below have any effect here.
        commentAdapter = CommentAdapter(
            binding.commentRecyclerView,
            comments,
            this,
            content,
            object : BooleanCallback<Comment> {
                override fun onEvent(data: Comment, action: Int) {
                    when (action) {
                        // block the comment's author
                        195 -> data.user?.let {
                            blockUser(it.id ?: "")
                        }

                        // 142 and 143 pass callApi true, so the action is logged and sent to the
                        // server. The event-bus codes 144 and 145 reuse the same method without
                        // the API call.
                        142 -> updateLikeState(UserAction.LIKE.action, data, true)
                        143 -> updateLikeState(UserAction.DISLIKE.action, data, true)
                        // Delete is requested only when the comment has an id.
                        102 -> data.id?.let { deleteComment(it) }
                        // 203 pins, 204 unpins
                        203 -> pinComment(203, data)
                        204 -> pinComment(204, data)
                    }
                }
            },
            ctx,
            binding.anchorLayout
        )
        // No item animator, so notifyItemChanged calls for likes, pins and reports redraw rows in
        // place without animation.
        binding.commentRecyclerView.itemAnimator = null
        binding.commentRecyclerView.adapter = commentAdapter

        // Blank text is ignored. When offline, the text stays in the composer and nothing is
        // posted. Otherwise the composer is cleared right after sendComment has read the text and
        // mentions.
        binding.createCommentView.setOnCommentClick {
            if (binding.createCommentView.text.isNotEmpty()) {
                if (!NetworkUtils.isNetworkAvailable(ctx)) {
                    AppUtils.showSnackbar(
                        binding,
                        ctx.getString(R.string.this_action_requires_internet)
                    )
                    return@setOnCommentClick
                }
                sendComment(binding.createCommentView.text)
                binding.createCommentView.text = ""
            }
        }

        // Retrying from the error view reloads page 1 with the current sort.
        binding.errorView.setOnReturnClick {
            binding.errorView.showLoading()
            loadComments(false, false)
        }

        binding.createCommentView.loadUserImage(
            PrefUtils.getUserDetails()?.smallImage,
            PrefUtils.getUserDetails()?.originalImage
        )
        binding.closeButton.setOnClickListener { dismiss() }
        binding.retryButton.setOnClickListener { loadComments(false, false) }
        // The host activity must be HomeActivity. Any other host makes this cast throw a
        // ClassCastException.
        binding.loginPrompt.setOnClickListener {
            val data = LoginDialogProvider.getLoginDialogData("login-on-comment")
            (ctx as HomeActivity).showLoginDialog(data = data)
        }

        if (PrefUtils.getCommentSort() != null) {
            binding.sortText.text = PrefUtils.getCommentSort()
        } else binding.sortText.text = ctx.getString(R.string.popular)

        // The popup starts from the stored label, or "Terdahulu" when nothing is stored.
        binding.sortButton.setOnClickListener {
            // create filter list
            val lastFilter = PrefUtils.getCommentSort() ?: "Terdahulu"
            val sortFilterPopup = SortFilterPopup(
                ctx,
                lastFilter
            )
            sortFilterPopup.setSecondMenuOptionText(ctx.getString(R.string.popular))
            sortFilterPopup.setClickListener(
                object : ModerationEventListener<String> {
                    override fun onClick(data: String) {
                        // Only "Terbaru" is stored as chosen. Every other choice stores the
                        // popular label, which loadComments sends as sort "popular". The list then
                        // reloads from page 1.
                        if (data != "Terbaru") {
                            PrefUtils.setCommentSort(ctx.getString(R.string.popular))
                        } else PrefUtils.setCommentSort(data)
                        binding.sortText.text = PrefUtils.getCommentSort()
                        binding.errorView.showLoading()
                        loadComments(false, false)
                    }
                }
            )
            sortFilterPopup.initView()

            // show sort popup menu
            val popupSort = PopupWindow(
                sortFilterPopup,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                true
            ).apply {
                elevation = 8.0f
                setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        ctx,
                        R.drawable.background_shadow
                    )
                )
            }
            sortFilterPopup.setPopup(popupSort)
            popupSort.animationStyle = android.R.style.Animation_Dialog
            // This transparent drawable replaces the shadow background set in apply, so only the
            // elevation stays.
            popupSort.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.transparent
                )
            )
            popupSort.isOutsideTouchable = false
            // Offsets are in pixels from the button's bottom-left corner. For example, a button
            // whose right edge is at 600 places the popup at x 500 and 90 above the button's
            // bottom.
            popupSort.showAsDropDown(
                binding.sortButton,
                binding.sortButton.right - 100,
                -90
            )
        }
    }

    /**
     * Posts a comment optimistically. addLocalComment inserts a placeholder at index 0, and that
     * object is remembered. On success page 1 is reloaded from the server and the list scrolls to
     * the top. On failure only that placeholder is removed.
     */
    fun sendComment(text: String) {
        addLocalComment(text)
        val localComment = comments.firstOrNull()
        AppUtils.hideKeyboard(binding.createCommentView)
        // Mentions are read now, before the caller clears the composer. They are reset in the
        // observer once any result arrives.
        val mentionUsers = binding.createCommentView.mentionList

        channelViewModel.postComment(
            CommentRequest(
                "comment", text, entityId, mentionUsers
            )
        ).observe(
            viewLifecycleOwner
        ) {
            binding.createCommentView.resetMentionList()
            if (it?.status == ResourceStatus.SUCCESS) {
                // The response data is read as a Gson map. A missing "id" turns into the string
                // "null" in the analytics below.
                val commentId = (it.data as LinkedTreeMap<*, *>)["id"]
                // Broadcasts ActionEvent 103 with the entity id after a successful post.
                EventBus.getDefault().post(ActionEvent(entityId, 103))
                AnalyticsTracker.logComment(
                    "podcast",
                    "comment_added",
                    content?.id.orEmpty(),
                    content?.title.orEmpty(),
                    source,
                    commentId.toString(),
                    content?.catalog?.title.orEmpty(),
                    content?.catalog?.id.orEmpty()
                )
                // The property name is built from the catalog type. For example, type "podcast"
                // gives "total podcast comments", and a null type gives "total null comments".
                UserAnalytics.incrementProperty("total ${content?.catalog?.type} comments", 1)

                // Locale.ROOT keeps the digits and format fixed whatever the device language. The
                // time is in the device's time zone.
                val simpleDateFormat =
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ROOT
                    )
                val formattedRegisteredDateTime = simpleDateFormat.format(Date())
                // "is host" depends on User equality. A User holding only the current id is
                // compared against the content's hosts.
                val currentUser = User(PrefUtils.getUserDetails()?.id)
                val hosts = content?.hosts
                val bundle = Bundle().apply {
                    putString(
                        "vertical",
                        content?.vertical ?: content?.catalog?.type.orEmpty()
                    )

                    putString(
                        "catalog title",
                        content?.catalogTitle ?: content?.catalog?.title.orEmpty()
                    )
                    putString("content title", content?.title.orEmpty())
                    putString(
                        "catalog id",
                        content?.catalogId ?: content?.catalog?.id.orEmpty()
                    )
                    putString("content id", content?.id.orEmpty())
                    putStringArrayList(
                        "genre",
                        ArrayList(content?.catalog?.genres?.map { it.name.orEmpty() }.orEmpty())
                    )
                    putString(
                        "catalog source",
                        content?.catalogSource ?: content?.catalog?.source.orEmpty()
                    )
                    putString("created at", formattedRegisteredDateTime.orEmpty())
                    putString("comment id", commentId.toString())
                    putString(
                        "is host",
                        if (hosts?.contains(currentUser) == true) "yes" else "no"
                    )
                }
                PlayerAnalytics.trackEvent("content comment added", bundle)
                EventTracker.trackBundleEvent(
                    ctx,
                    "content comment added",
                    Bundle().apply {
                        putString(
                            "vertical",
                            content?.vertical ?: content?.catalog?.type.orEmpty()
                        )

                        putString(
                            "catalog title",
                            content?.catalogTitle ?: content?.catalog?.title.orEmpty()
                        )
                        putString("content title", content?.title.orEmpty())
                        putString(
                            "catalog id",
                            content?.catalogId ?: content?.catalog?.id.orEmpty()
                        )
                        putString("content id", content?.id.orEmpty())
                        putStringArrayList(
                            "genre",
                            ArrayList(content?.catalog?.genres?.map { it.name.orEmpty() }.orEmpty())
                        )
                        putString(
                            "catalog source",
                            content?.catalogSource ?: content?.catalog?.source.orEmpty()
                        )
                        putString("created at", formattedRegisteredDateTime.orEmpty())
                        putString("comment id", commentId.toString())
                    }
                )
                loadComments(false, false)
                // Posted to the view queue so the scroll runs after the recycler has laid out the
                // new data.
                binding.commentRecyclerView.post {
                    binding.commentRecyclerView.scrollToPosition(0)
                }
            } else if (it != null && it.status != ResourceStatus.LOADING) {
                // Found by reference (===), so only the placeholder itself is removed, even if its
                // fields equal another entry.
                val index = comments.indexOfFirst { c -> c === localComment }
                if (index > -1) {
                    comments.removeAt(index)
                    commentAdapter?.notifyItemRemoved(index)
                }
                AppUtils.showSnackbar(
                    binding,
                    it.message ?: ctx.getString(R.string.something_is_wrong)
                )
            }
        }
    }

    private fun showContent() {
        // There are three paths. Disabled comments hide the list, the composer and the login
        // prompt. A notification source loads the altered comment first. Anything else loads page
        // 1.
        val currentContent = content ?: return
        if (currentContent.commentsDisabled == true) {
            binding.loadingView.isVisible = false
            binding.commentRecyclerView.isVisible = false
            binding.loginPrompt.isVisible = false
            setActionVisibility(View.GONE)
            binding.commentDisabledView.isVisible = true
        } else if (source == "Comment_notification") {
            excludeAlteredComment = true
            updateLoginState()
            loadAlteredComment()
        } else {
            updateLoginState()
            loadComments(false, false)
        }
    }

    /**
     * Hides the error view and shows loadingView. The load handlers use this whenever there is
     * nothing to list.
     */
    private fun showLoading() {
        binding.errorView.hide()
        binding.loadingView.isVisible = true
    }

    /**
     * Example: position 1 with 10 items sets page 2 and loads more. With 7 items, which is fewer
     * than the page limit of 10, load-more is switched off instead.
     */
    override fun onLoadMore(position: Int, itemCount: Int, view: RecyclerView) {
        pageNumber = position + 1
        if (itemCount > 9) loadComments(true, false)
        else commentAdapter?.setLoadMoreEnabled(false)
    }

    /**
     * The placeholder has no server id, createdAt "now", an empty Community meta, the current
     * mentions and the stored user.
     */
    fun addLocalComment(text: String) {
        binding.loadingView.isVisible = false
        binding.commentRecyclerView.isVisible = true
        val comment = Comment().apply {
            val mentionUsers = binding.createCommentView.mentionList
            mentions = mentionUsers
            meta = Community()
            createdAt = "now"
            message = text
            user = PrefUtils.getUserDetails()
        }
        comments.add(0, comment)
        commentAdapter?.notifyDataSetChanged()
    }

    /**
     * On success the block message is shown. For any other status the server message is shown, or
     * a generic one when it is null.
     */
    private fun blockUser(userId: String) {
        val blockUserRequest = BlockUserRequest(userId, true)
        userProfileViewModel.profileUseCase.blockUser.blockUser(blockUserRequest).observe(
            this
        ) {
            if (it?.status == ResourceStatus.SUCCESS) {
                AppUtils.showSnackbar(
                    binding,
                    getString(R.string.msg_user_block)
                )
            } else {
                AppUtils.showSnackbar(
                    binding,
                    it.message ?: getString(R.string.something_is_wrong)
                )
            }
        }
    }

    /**
     * Acts only on success. The adapter removes the row by id, and an empty list falls back to
     * showLoading. This sheet also receives the 153 event it posts, and that handler removes a row
     * only if a matching entry is still in comments.
     */
    private fun deleteComment(commentId: String) {
        channelViewModel.getCommentStatus(commentId).observe(
            this
        ) {
            if (it.status == ResourceStatus.SUCCESS) {
                commentAdapter?.removeComment(commentId)
                if (comments.isEmpty()) {
                    showLoading()
                }
                UserAnalytics.incrementProperty("total ${content?.catalog?.type} comments", -1)
                EventBus.getDefault().post(ActionEvent(entityId, 153))
            }
        }
    }

    /**
     * Builds the query and observes the result. isLoadMore appends a page instead of replacing the
     * list. isForDeletion adds a "comment deleted" snackbar when the page has comments.
     */
    fun loadComments(isLoadMore: Boolean = false, isForDeletion: Boolean = false) {
        if (!isLoadMore) {
            pageNumber = 1
        }

        HashMap<String, String>().apply {
            // Example: the second page sorted newest sends page "2", limit "10" and sort "latest".
            put("page", pageNumber.toString())
            put("limit", "10")
            put(
                "sort",
                if (PrefUtils.getCommentSort() == "Terbaru") "latest" else "popular"
            )

            if (excludeAlteredComment) {
                put("excludeId", alteredCommentId)
            }

            // The query map is passed as `this` from apply. A new LiveData is observed on each
            // call.
            channelViewModel.getComments(entityId.toString(), this).observe(
                this@CommentSheet
            ) { commentResource ->
                if (commentResource?.status == ResourceStatus.SUCCESS) {
                    // A non-empty page either appends or replaces. When replacing, selectedComment
                    // goes first, ahead of the server items.
                    if (commentResource.data?.isNotEmpty() == true) {
                        binding.emptyStateView.setVisibility(View.GONE)
                        if (isLoadMore) {
                            commentAdapter?.addData(ArrayList(commentResource.data))
                        } else {
                            val commentList = ArrayList(commentResource.data)
                            selectedComment?.let { commentList.add(0, it) }
                            commentAdapter?.setData(commentList)
                        }
                        hideErrorState()

                        if (isForDeletion) {
                            AppUtils.showSnackbarView(binding.root, ctx.getString(R.string.comment_deleted))
                        }
                    } else if (comments.isNotEmpty() && isLoadMore) {
                        commentAdapter?.setLoadMoreEnabled(false)
                        hideErrorState()
                    } else if (selectedComment != null) {
                        val commentList = ArrayList<Comment>()
                        commentList.add(selectedComment!!)
                        commentAdapter?.setData(commentList)
                        hideErrorState()
                    } else {
                        showLoading()
                    }
                } else {
                    // On a non-success status, load-more is switched off in both branches. The
                    // empty or loading view appears only when nothing is listed.
                    if (comments.isEmpty()) {
                        commentAdapter?.setLoadMoreEnabled(false)
                        showLoading()
                    } else {
                        commentAdapter?.setLoadMoreEnabled(false)
                        hideErrorState()
                    }
                }
            }
        }
    }

    private fun loadContent() {
        // Fetches the episode by entityId. Success stores it, passes it to the adapter and
        // continues in showContent.
        channelViewModel.getEpisode(entityId.toString(), true).observe(
            this
        ) {
            when {
                it?.status == ResourceStatus.LOADING -> Unit
                it?.status == ResourceStatus.SUCCESS && it.data != null -> {
                    content = it.data?.data
                    commentAdapter?.updateContent(content)
                    showContent()
                }
                else -> {
                    binding.loadingView.isVisible = true
                    binding.errorView.hide()
                    binding.commentRecyclerView.setVisibility(View.GONE)
                    binding.createCommentView.setVisibility(View.GONE)
                    binding.loginPrompt.setVisibility(View.GONE)
                    binding.separator.setVisibility(View.GONE)
                }
            }
        }
    }

    private fun loadAlteredComment() {
        // Fetches the comment the notification refers to and then loads page 1.
        channelViewModel.getComment(alteredCommentId).observe(
            this
        ) {
            if (it?.status == ResourceStatus.SUCCESS && it.data != null) {
                selectedComment = it.data
                loadComments(false, false)
            } else {
                selectedComment = null
                // When the comment could not be fetched, the list still loads, and a non-empty
                // page also shows the "comment deleted" snackbar.
                loadComments(isForDeletion = true)
            }
        }
    }

    private fun updateLoginState() {
        // Logged-out users see the login prompt and no composer. Logged-in users see the composer
        // unless the content is comment-restricted.
        if (!PrefUtils.isLoggedIn()) {
            val text = getString(R.string.login_to_comment)
            val spannable = SpannableString(text).apply {
                // Colors characters 0 to 4 of login_to_comment. The string must be at least 5
                // characters long, or setSpan throws.
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.dull_yellow)),
                    0,
                    5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.loginPrompt.text = spannable
            binding.loginPrompt.setVisibility(View.VISIBLE)
            setActionVisibility(View.GONE)
        } else {
            if (content?.isCommentRestricted == true) {
                setActionVisibility(View.GONE)
            } else {
                setActionVisibility(View.VISIBLE)
            }
            binding.loginPrompt.setVisibility(View.GONE)
        }
    }

    private fun replaceComment(comment: Comment) {
        // Found through Comment equality, and the entry is replaced with the incoming object so
        // the row redraws with the new data.
        val index = comments.indexOf(comment)
        if (index > -1) {
            comments[index] = comment
            commentAdapter?.notifyItemChanged(index)
        }
    }

    private fun hideErrorState() {
        binding.loadingView.isVisible = false
        binding.errorView.hide()
    }

    private fun setActionVisibility(state: Int) {
        binding.separator.setVisibility(state)
        binding.createCommentView.setVisibility(state)
    }

    private fun updateLikeState(action: String, item: Comment, callApi: Boolean) {
        // Looks up the comment's existing MediaAction of the matching kind. With no such entry,
        // the row is still redrawn but no community request is made.
        val userAction: MediaAction? = when (action) {
            "like" -> item.meta?.userActions?.find { it.action == UserAction.LIKE.action }
            "dislike" -> item.meta?.userActions?.find { it.action == UserAction.DISLIKE.action }
            else -> null
        }
        val position = comments.indexOf(item)
        if (position > -1) {
            // Writes the same object back at its own index, so the row is re-bound with its
            // current like state.
            comments[position] = item
            commentAdapter?.notifyItemChanged(position)
        }
        if (callApi) {
            AnalyticsTracker.logUserAction(
                "comment",
                item.id,
                entityId,
                action,
                "podcast"
            )
            // Only callApi true sends the action. Event-driven updates from other screens only
            // redraw the row.
            userAction?.let { channelViewModel.getCommunity(it) }
        }
    }

    private fun pinComment(action: Int, item: Comment) {
        // pinUnpinComment is rebuilt only for comments of type "comment". 203 sets the flag to
        // true and 204 sets it to false.
        when (item.type) {
            "comment" -> pinUnpinComment = PinComment(entityId.toString(), action == 203)
        }
        channelViewModel.pinComment(
            item.id.toString(),
            pinUnpinComment
        ).observe(
            viewLifecycleOwner
        ) {
            if (it?.status == ResourceStatus.SUCCESS) {
                // After success the local pinned flag follows the action, and the row is redrawn
                // if it is still in the list.
                item.pinned = action == 203
                val position = comments.indexOf(item)
                if (position != -1) {
                    comments[position] = item
                    commentAdapter?.notifyItemChanged(position)
                }

                val successMessage = if (action == 203)
                    ctx.getString(R.string.pin_comment_success)
                else
                    ctx.getString(R.string.unpin_comment_success)

                AppUtils.showSnackbar(binding, successMessage)
            } else {
                // On failure the item is marked unpinned. An empty or null server message falls
                // back to the pin or unpin failure string.
                item.pinned = false
                val failedMessage = it?.message?.takeIf { message -> message.isNotEmpty() }
                    ?: if (action == 203)
                        ctx.getString(R.string.pin_comment_failed)
                    else
                        ctx.getString(R.string.unpin_comment_failed)

                AppUtils.showSnackbar(binding, failedMessage)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        binding.errorView.showLoading()
        // Clearing content and fetching it again reruns showContent, which refreshes the login
        // prompt, the restrictions and page 1.
        content = null
        loadContent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActionEvent) {
        when (event.eventType) {
            // 144 and 145 update like or dislike from another screen without calling the API.
            144 -> {
                updateLikeState(UserAction.LIKE.action, event.data as Comment, false)
            }

            145 -> {
                updateLikeState(UserAction.DISLIKE.action, event.data as Comment, false)
            }

            // 156 and 157 are mirror images of each other. For a host, 156 shows the mention list
            // and 157 shows the pinned view, and non-hosts get the opposite.
            156 -> {
                val isHost = event.data as Boolean
                if (isHost) {
                    binding.rvUser.isVisible = true
                    binding.pinnedCommentsView.isVisible = false
                } else {
                    binding.rvUser.isVisible = false
                    binding.pinnedCommentsView.isVisible = true
                }
            }

            157 -> {
                val isHost = event.data as Boolean
                if (isHost) {
                    binding.rvUser.isVisible = false
                    binding.pinnedCommentsView.isVisible = true
                } else {
                    binding.rvUser.isVisible = true
                    binding.pinnedCommentsView.isVisible = false
                }
            }

            // a comment or its author was reported
            176 -> {
                val id = event.data as String
                val type = event.extra as String
                if (type == "post") {
                    // The lookup uses Comment(id) equality against the adapter's dataSet. A
                    // missing meta is created before isReported is set.
                    val position = commentAdapter?.dataSet?.indexOf(Comment(id)) ?: -1
                    if (position != -1) {
                        val post = commentAdapter?.dataSet?.get(position)
                        if (post?.meta == null) {
                            post?.meta = Community()
                        }
                        post?.meta?.isReported = true
                        commentAdapter?.dataSet?.set(position, post)
                        commentAdapter?.notifyItemChanged(position)
                    }
                } else if (type == "user") {
                    // The "user" reports mark the comment author's meta as reported, creating that
                    // meta when it is missing.
                    val position = commentAdapter?.dataSet?.indexOf(Comment(id)) ?: -1
                    if (position != -1) {
                        val post = commentAdapter?.dataSet?.get(position)
                        if (post?.user?.meta == null) {
                            post?.user?.meta = Community()
                        }
                        post?.user?.meta?.isReported = true
                        commentAdapter?.dataSet?.set(position, post)
                        commentAdapter?.notifyItemChanged(position)
                    }
                }
            }

            153 -> {
                // Removes the comment with this id when comments still holds a matching entry. A
                // position of -1 leaves the list unchanged.
                val id = event.data as String
                val comment = Comment(id)
                val position = comments.indexOf(comment)
                if (position > -1) {
                    comments.remove(comment)
                    commentAdapter?.notifyItemRemoved(position)
                }
            }

            // 177 and 178 both replace the matching comment with the event's copy.
            177 -> replaceComment(event.data as Comment)
            178 -> replaceComment(event.data as Comment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenEvent(event: OpenIndexEvent) {
        when (event.eventId) {
            "OPEN_USER_PAGE" -> dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenProfile(event: OpenIndexEvent) {
        when (event.eventId) {
            "OPEN_USER_PAGE_WITH_USER_NAME" -> dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets show run after the state is saved without throwing, but the
        // added sheet may not be restored later.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
