/*
 * Shows one comment and its replies in a bottom-sheet dialog, and lets the signed-in user post
 * replies, like or dislike comments and block authors. Lifecycle order drives the flow: onCreate
 * reads the arguments, onCreateView inflates the binding, and onViewCreated builds the list and
 * then either fetches the root comment by id or shows the one passed in. showComment fetches the
 * episode content when it is missing, renders the header comment and requests the first page of
 * replies. The comment, the content and the comments list are shared between the network
 * callbacks, the list and header callbacks, and the EventBus subscribers, which also change rows
 * from outside the sheet.
 */
package unnamed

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
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import noice.app.R
import noice.app.enums.UserAction
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.user.User
import noice.app.modules.chat.block.BlockUserRequest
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

/**
 * Arguments are only read in onCreate, under the keys that newInstance writes, so instances should
 * be created through newInstance.
 */
class CommentBottomSheetFragment : BaseBottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. It is then read by nearly every method, including the EventBus
     * handlers.
     */
    private lateinit var binding: CommentBottomSheetBinding
    /**
     * Set in onAttach. It is used for the layout manager, colours, the adapter, the event tracker
     * and the HomeActivity login dialog.
     */
    private lateinit var ctx: Context
    /**
     * Null until setupRecyclerView runs. Every use goes through ?., so a result that arrives
     * earlier does not change the list.
     */
    private var adapter: CommentAdapter? = null
    /**
     * Comes from the arguments or from loadRootComment. When it is null, showComment fetches it,
     * and a login change sets it back to null to force a refetch.
     */
    private var content: Content? = null
    /**
     * The root comment whose replies are listed. Its id is the parent for getComments and for
     * posted replies, and its replyCount is adjusted locally after a post or a removal.
     */
    private var comment: Comment? = null
    private var isReply: Boolean = false
    /**
     * Passed to CommentAdapter at construction. addLocalComment and handleCommentAction index into
     * it and notify the adapter at those same indices.
     */
    private val comments = ArrayList<Comment>()
    /**
     * Sent as the page query value; a non-loadMore load resets it to 1.
     */
    private var page: Int = 1
    /**
     * Only used when no comment argument was given, to fetch that comment by id.
     */
    private var parentCommentId: String? = null
    private var source: String = ""
    private val channelViewModel: ChannelPodcastViewModel by viewModels()
    private val userProfileViewModel: UserProfileViewModel by viewModels()
    /**
     * Sends a BlockUserRequest with true for the user id. A snackbar then shows the success text,
     * or the server message, or a generic error when there is no message.
     */
    private fun blockUser(userId: String) {
        val blockUserRequest = BlockUserRequest(userId, true)
        userProfileViewModel.profileUseCase.blockUser.blockUser(blockUserRequest).observe(this) { resourceState ->
            if (resourceState?.status == ResourceStatus.SUCCESS) {
                AppUtils.showSnackbar(binding, getString(R.string.msg_user_block))
                return@observe
            }
            AppUtils.showSnackbar(binding, resourceState.message ?: getString(R.string.something_is_wrong))
        }
    }

    /**
     * Observes getCommentStatus for the id; only a SUCCESS state does anything. fromList is true
     * for a row in the list and false for the header comment.
     */
    fun loadReplies(commentId: String, fromList: Boolean = true) {
        channelViewModel.getCommentStatus(commentId).observe(this) { resourceState ->
            if (resourceState.status == ResourceStatus.SUCCESS) {
                if (fromList) {
                    adapter?.removeComment(commentId)
                    if (comments.isEmpty()) clearErrorView()
                    // Example: a replyCount of 3 becomes 2, and the updated root comment is posted
                    // with code 177 so other listeners can refresh.
                    val replyCount = (comment?.replyCount ?: 0) - 1
                    comment?.replyCount = replyCount
                    EventBus.getDefault().post(ActionEvent(comment, 177))
                } else {
                    // The header comment was the target, so only its id is posted, with code 153,
                    // and the sheet closes.
                    EventBus.getDefault().post(ActionEvent(comment?.id, 153))
                    dismiss()
                }
            }
        }
    }

    /**
     * Fetches the episode whose id is the comment's parentId, passing true as the second argument.
     * LOADING states are skipped, and success stores the content, hands it to the adapter and
     * continues in showContentState.
     */
    private fun loadRootComment() {
        channelViewModel.getEpisode(comment?.parentId.toString(), true).observe(this) { resourceState ->
            val status = resourceState?.status
            if (status === ResourceStatus.LOADING) {
                return@observe
            }
            if (resourceState?.status === ResourceStatus.SUCCESS && resourceState.data != null) {
                content = resourceState.data?.data
                adapter?.setContent(content)
                showContentState()
                return@observe
            }
            // Any non-loading failure hides the list, the login prompt and the input, so the sheet
            // shows only the header comment.
            binding.errorView.hide()
            binding.commentRecyclerView.visibility = View.GONE
            binding.loginPrompt.visibility = View.GONE
            setCommentsVisibility(View.GONE)
        }
    }

    /**
     * Requests one page of replies to the root comment. A failure or an empty result never shows
     * an error; it only hides the error view.
     */
    private fun loadComments(loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        }
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap["page"] = page.toString()
        // Asks for up to 200 replies per page.
        hashMap["limit"] = "200"
        channelViewModel.getComments(comment?.id.toString(), hashMap).observe(this) { listResourceState ->
            if (listResourceState?.status == ResourceStatus.SUCCESS) {
                val list = listResourceState.data
                if (list != null && list.isNotEmpty()) {
                    // A next page (loadMore) is appended; the first page replaces what is shown
                    // (the sheet loads it again once its content is known, and after a reply).
                    if (loadMore) {
                        adapter?.addItems(ArrayList<Comment>(list))
                    } else {
                        adapter?.setItems(ArrayList<Comment>(list))
                    }
                    clearErrorView()
                } else if (comments.isEmpty() || !loadMore) {
                    clearErrorView()
                } else {
                    adapter?.setLoadMoreEnabled(false)
                    clearErrorView()
                }
            } else {
                adapter?.setLoadMoreEnabled(false)
                clearErrorView()
            }
        }
    }

    /**
     * Used when the sheet was opened with only a parent id. On success the fetched comment becomes
     * the root, and showComment continues as if it had been passed in.
     */
    private fun loadParentComment() {
        channelViewModel.getComment(parentCommentId.toString()).observe(this) { resource ->
            if (resource?.status === ResourceStatus.SUCCESS && resource.data != null) {
                comment = resource.data
                showComment()
                return@observe
            }
            // Any other state, loading included, shows the message (or a generic text) with false
            // as the second argument.
            binding.errorView.showError(resource?.message ?: getString(R.string.something_is_wrong), false)
        }
    }

    private fun setCommentsVisibility(visibility: Int) {
        binding.commentsContainer.setVisibility(visibility)
            binding.createCommentView.setVisibility(visibility)
    }

    /**
     * Picks one of three states. Signed out shows the login prompt and hides the input. A premium
     * unpurchased content hides both. Otherwise the input is shown and the prompt is hidden.
     */
    private fun updateCommentInputVisibility() {
        if (!PrefUtils.isLoggedIn) {
            val spannableString = SpannableString(getString(R.string.login_to_comment))
            // Colours the first five characters of the login prompt.
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.dull_yellow)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.loginPrompt.text = spannableString
            binding.loginPrompt.visibility = View.VISIBLE
            setCommentsVisibility(View.GONE)
        } else if (content?.isPremiumUnpurchased == true) {
            setCommentsVisibility(View.GONE)
            binding.loginPrompt.setVisibility(View.GONE)
        } else {
            setCommentsVisibility(View.VISIBLE)
            binding.loginPrompt.setVisibility(View.GONE)
        }
    }

    private fun clearErrorView() {
        binding.errorView.hide()
    }

    /**
     * Wires the replies list, the comment input, the retry button, the close button and the login
     * prompt. It must run before any load, because the load callbacks reach the list through
     * adapter.
     */
    private fun setupRecyclerView() {
        val customLLManager = CustomLLManager(ctx, RecyclerView.VERTICAL, false)
        binding.commentRecyclerView.layoutManager = customLLManager
        var recyclerView = binding.commentRecyclerView
        // Routes row actions from the list. Code 102 goes to loadReplies for that row, 142 and 143
        // to like and dislike with analytics, and 195 to blocking the author; any other code is
        // ignored.
        val scrollPositionController = object : BooleanCallback<Comment> {
            override fun onEvent(comment: Comment, actionCode: Int) {
                if (actionCode != 102) {
                if(actionCode==142 ){
                        handleCommentAction(UserAction.LIKE.action, comment, true, true);
                    return
                }
                    if(actionCode==143 ){
                        handleCommentAction(UserAction.DISLIKE.action, comment, true, true);
                    return
                    }
                if (actionCode != 195) {
                    return
                }
                    val user = comment.user
                    if (user != null) {
                        // A user without an id is sent as an empty string.
                        blockUser(user.id ?: "");
                    }
                    return;

                } else {
                    val commentId = comment.id
                    if (commentId != null) {
                        loadReplies(commentId, true)
                    }
                }
            }
        }
        adapter = CommentAdapter(recyclerView, comments, null, content, scrollPositionController, ctx, binding.rootLayout)
        // With no item animator, notifyItemChanged redraws rows in place without change
        // animations.
        binding.commentRecyclerView.itemAnimator = null
        binding.commentRecyclerView.adapter = adapter
        // Empty text is never sent. The text is passed to sendReply before the field is cleared.
        binding.createCommentView.setOnCommentClick  {
            if (binding.createCommentView.text.length > 0) {
                sendReply(binding.createCommentView.text)
                binding.createCommentView.text = ""
            }
        }
        // Retry clears the error and reloads the first page.
        binding.errorView.setOnReturnClick {
            binding.errorView.clearError()
            loadComments(false)
        }

        val userImage = binding.createCommentView
        val user = PrefUtils.getUser()
        userImage.loadUserImage(user?.smallImage, user?.originalImage)
        binding.closeButton.setOnClickListener(View.OnClickListener { dismiss() })
        // The login dialog is opened through the hosting HomeActivity.
        binding.loginPrompt.setOnClickListener(View.OnClickListener { (ctx as HomeActivity).showLoginDialog() })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    /**
     * Registers for EventBus events, which onDestroy undoes. On API 33 and above the arguments are
     * read with the typed getParcelable; older versions use a safe cast, so a value of the wrong
     * type becomes null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        EventBus.getDefault().register(this)
        setStyle(0, R.style.BottomSheetKeyboardParent)
        val arguments = arguments
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            comment = arguments?.getParcelable("COMMENT", Comment::class.java)
            content = arguments?.getParcelable("CONTENT", Content::class.java)
        } else {
            comment = arguments?.getParcelable<Parcelable>("COMMENT") as? Comment
            content = arguments?.getParcelable<Parcelable>("CONTENT") as? Content
        }
        source = arguments?.getString("SOURCE") ?: ""
        // A missing bundle or a missing key both give false.
        isReply = arguments?.getBoolean("IS_REPLY", false) ?: false
        parentCommentId = arguments?.getString("PARENT_COMMENT_ID")
    }

    /**
     * Inflates the binding, logs a screen_view event built from the content's catalog fields, and
     * attaches mention suggestions to rvUser.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = CommentBottomSheetBinding.inflate(layoutInflater, viewGroup, false)

        // Example: a source of "player" or "PLAYER" gives Podcast_Media_Player; any other value,
        // the empty default included, gives Podcast_Episode_Page.
        val from = if (source.equals("Player", ignoreCase = true)) "Podcast_Media_Player" else "Podcast_Episode_Page"
        // Only a catalog type of exactly "podcast" picks the podcast name; any other value or null
        // falls to the audiobook name.
        val screenNameType = if (content?.catalog?.type == "podcast") "Podcast_Episode_Comments" else "Audiobook_Chapter_Comments"
        val bundle = Bundle()
        bundle.putString("screen_name", screenNameType)
        bundle.putString("previousScreen", from)
        bundle.putString("catalogTitle", content?.catalog?.title ?: "")
        bundle.putString("catalogId", content?.catalog?.id ?: "")
        bundle.putString("contentTitle", content?.title ?: "")
        bundle.putString("contentId", content?.id ?: "")
        bundle.putString("entitySubtype", content?.catalog?.type ?: "")
        AnalyticsTracker.logEventWithSession(
            "screen_view",
            bundle
        )
        binding.createCommentView.showUserSuggestions("Podcast_Episode_Comments", "Podcast_Episode_Comments", binding.rvUser)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * After a login change the content is dropped and fetched again, so the input visibility and
     * the disabled-comments state are worked out for the new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(loginChangeEvent: LoginChangeEvent) {
        binding.errorView.clearError()
        content = null
        loadRootComment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(actionEvent: ActionEvent) {
        // Codes 144 and 145 come from every comment view, this sheet's replies too: a reply's
        // refreshes its row, any other comment's the root comment view.
        if (actionEvent.code == 144) {
            handleCommentAction(UserAction.LIKE.action, actionEvent.data as Comment, true, true)
        } else if (actionEvent.code == 145) {
            handleCommentAction(UserAction.DISLIKE.action, actionEvent.data as Comment, true, true)
        } else if (actionEvent.code == 156) {
            // Code 156 with true shows the suggestion list and hides the spinner; with false it
            // hides the list. Code 157 below does the reverse.
            if (actionEvent.data as Boolean == true) {
                binding.rvUser.visibility = View.VISIBLE
                binding.spinner.visibility = View.GONE
            } else {
                binding.rvUser.visibility = View.GONE
            }
        } else {
            var index: Int = 0
            if (actionEvent.code == 157) {
                if (actionEvent.data as Boolean == true) {
                    binding.rvUser.visibility = View.GONE
                } else {
                    binding.rvUser.visibility = View.VISIBLE
                    binding.spinner.visibility = View.GONE
                }
            } else {
                // Code 161 inserts a mention of the given comment's author into the input.
                if (actionEvent.code == 161) {
                    binding.createCommentView.mentionCommentUser(actionEvent.data as Comment)
                    return
                }
                // Code 176 marks a listed reply as reported. The data is the reply id and the
                // extra is "post" for the reply itself or "user" for its author. A missing
                // Community meta is created first, and an unknown type or an id not in the list
                // changes nothing.
                if (actionEvent.code == 176) {
                    val id = actionEvent.data as String
                    val type = actionEvent.extra as String
                    if (type == "post") {
                        // The row is found by Comment equality against a Comment built from the
                        // id. The result is -1 when there is no match or no adapter.
                        index = adapter?.items?.indexOf(Comment(id)) ?: -1
                        if (index != -1) {
                            val comment = adapter?.items?.get(index)
                            if (comment?.meta == null) {
                                comment?.meta = Community()
                            }
                            comment?.meta?.isReported = true
                            if (comment != null) {
                                adapter?.items?.set(index, comment)
                            }
                            adapter?.notifyItemChanged(index)
                            return
                        }
                        return
                    } else if (type == "user") {
                        val indexOf = adapter?.items?.indexOf(Comment(id)) ?: -1
                        if (indexOf != -1) {
                            val comment = adapter?.items?.get(indexOf)
                            if (comment?.user?.meta == null) {
                                comment?.user?.meta = Community()
                            }
                            comment?.user?.meta?.isReported = true
                            if (comment != null) {
                                adapter?.items?.set(indexOf, comment)
                            }
                            adapter?.notifyItemChanged(indexOf)
                            return
                        }
                        return
                    } else {
                        return
                    }
                }
                return
            }
        }
    }

    /**
     * Both OpenIndexEvent subscribers receive every such event; each one closes the sheet only for
     * its own eventId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenEvent(openIndexEvent: OpenIndexEvent) {
        if (openIndexEvent.eventId == "OPEN_USER_PAGE") {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenProfile(openIndexEvent: OpenIndexEvent) {
        if (openIndexEvent.eventId == "OPEN_USER_PAGE_WITH_USER_NAME") {
            dismiss()
        }
    }

    /**
     * Sets up the sheet after its view exists. The list is wired first, so results started here
     * always find an adapter.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs on every layout pass and sets the peek height to the sheet's current height, so the
        // collapsed sheet shows it in full.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val frameLayout = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (frameLayout != null) {
                val from = BottomSheetBehavior.from(frameLayout)
                from.setPeekHeight(frameLayout.height)
            }
        }
        setupRecyclerView()
        binding.errorView.clearError()
        if (comment == null) {
            loadParentComment()
        } else {
            showComment()
        }
    }

    /**
     * Finds the first MediaAction in the comment's meta whose action matches, then refreshes the
     * view and, if asked, logs the action and requests getCommunity with that MediaAction.
     */
    private fun handleCommentAction(
        action: String,
        comment: Comment,
        updateReply: Boolean = false,
        logAnalytics: Boolean = true
    ) {
        var mediaAction: MediaAction? = null
        if(action=="like") {
            mediaAction = comment.meta?.userActions?.firstOrNull { it.action == UserAction.LIKE.action }

        }
        if (action=="dislike" ) {
            mediaAction = comment.meta?.userActions?.firstOrNull { it.action == UserAction.DISLIKE.action }
        }
        // A reply from the list is swapped into comments at its index and that row is redrawn. A
        // non-reply comment, or updateReply false, re-renders the header comment instead.
        if (updateReply && comment.type == "reply") {
            val indexOf = comments.indexOf(comment)
            if (indexOf != -1) {
                comments[indexOf] = comment
                adapter?.notifyItemChanged(indexOf)
            }
        } else {
            bindCommentView(comment)
        }
        if (logAnalytics) {
            AnalyticsTracker.logUserAction(
                "comment",
                comment.id,
                content?.id,
                action,
                "podcast"
            )
            // The getCommunity result is observed but not used; nothing is sent when no matching
            // MediaAction was found.
            mediaAction?.let {
                channelViewModel.getCommunity(it).observe(
                    this
                ) { }
            }
        }
    }

    /**
     * Adds the fragment with a plain add-and-commit transaction.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        fragmentManager.beginTransaction().add(this, tag).commit()
    }

    /**
     * Adds an optimistic local row, hides the keyboard and posts the reply with the current
     * mentions, using the root comment's id as the parent.
     */
    private fun sendReply(message: String?) {
        addLocalComment(message)
        AppUtils.hideKeyboard(binding.createCommentView)
        val mentionList = binding.createCommentView.mentionList
        val commentRequest = CommentRequest("reply", message,
            comment?.id, mentionList
        )
        channelViewModel.postComment(
            commentRequest,
        ).observe(viewLifecycleOwner) { listResourceState ->
            binding.createCommentView.resetMentionList()
            if (listResourceState?.status == ResourceStatus.SUCCESS) {
                val commentId: Any? = HashMap<String, Any>().get("id")
                val content = content
                AnalyticsTracker.logComment(
                    "podcast",
                    "comment_added",
                    content?.id.orEmpty(),
                    content?.title.orEmpty(),
                    "media_player",
                    commentId.toString(),
                    content?.catalog?.title.orEmpty(),
                    content?.catalog?.id.orEmpty()
                )
                // Records a local timestamp; Locale.ROOT keeps the digits and pattern independent
                // of the device language.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date())
                // The "is host" flag is yes only when the current user's id matches an entry in
                // content.users.
                val indexOf = content?.users?.indexOf(User(PrefUtils.getUser()?.id)) ?: -1
                val bundle = Bundle()
                bundle.putString("vertical", content?.catalogType ?: content?.catalog?.type ?: "")
                bundle.putString("catalog title", content?.catalogTitle ?: content?.catalog?.title ?: "")
                bundle.putString("content title", content?.title ?: "")
                bundle.putString("catalog id", content?.catalogId ?: content?.catalog?.id ?: "")
                bundle.putString("content id", content?.id ?: "")
                val genres = content?.catalog?.genres
                val collection = ArrayList<String>()
                genres?.forEach { collection.add(it.name ?: "") }
                bundle.putStringArrayList("genre", ArrayList(collection))
                bundle.putString("catalog source", content?.source ?: content?.catalog?.source ?: "")
                bundle.putString("created at", format ?: "")
                bundle.putString("comment id", commentId.toString())
                bundle.putString("is host", if (indexOf != -1) "yes" else "no")
                PlayerAnalytics.trackBundle("content comment added", bundle)
                val bundleWithoutHost = Bundle(bundle)
                // This tracker gets the same properties without the host flag
                bundleWithoutHost.remove("is host")
                EventTracker.trackBundleEvent(ctx, "content comment added", bundleWithoutHost)
                // Reloading the first page replaces the optimistic row with the server's list.
                loadComments(false)
                // Example: a replyCount of 3 becomes 4, and the root comment is posted with code
                // 178.
                val replyCount = (comment?.replyCount ?: 0) + 1
                comment?.replyCount = replyCount
                EventBus.getDefault().post(ActionEvent(comment, 178))
                // Posted to the RecyclerView so the scroll runs after pending layout, to the last
                // index of comments.
                binding.commentRecyclerView.post { binding.commentRecyclerView.scrollToPosition(comments.size - 1) }
            }
        }
    }

    /**
     * Builds a placeholder reply with no id, a createdAt of "now" and the current user and
     * mentions. It is appended to comments and shown right away, before the server answers.
     */
    private fun addLocalComment(message: String?) {
        binding.commentRecyclerView.visibility = View.VISIBLE
        val newComment = Comment()
        val meta = Community()
        newComment.mentions = binding.createCommentView.mentionList
        newComment.meta = meta
        newComment.createdAt = "now"
        newComment.message = message
        newComment.user = PrefUtils.getUser()
        comments.add(newComment)
        adapter?.notifyItemInserted(comments.size - 1)
    }

    /**
     * When the content is missing, showContentState runs from loadRootComment once the content
     * arrives; otherwise it runs now. Either way the header is bound and the first page is
     * requested.
     */
    private fun showComment() {
        if (content == null) {
            loadRootComment()
        } else {
            showContentState()
        }
        bindCommentView(comment)
        loadComments(false)
    }

    /**
     * Disabled comments hide the list, the prompt and the input, and show the content-state view
     * without loading replies. Otherwise the input is updated, replies load and, for a reply, the
     * root comment's author is pre-mentioned.
     */
    private fun showContentState() {
        if (content?.commentsDisabled == true) {
            binding.commentRecyclerView.visibility = View.GONE
            binding.loginPrompt.visibility = View.GONE
            setCommentsVisibility(View.GONE)
            binding.contentState.visibility = View.VISIBLE
            return
        }
        updateCommentInputVisibility()
        loadComments(false)
        if (isReply) {
            comment?.let { repliedComment -> binding.createCommentView.mentionCommentUser(repliedComment) }
        }
    }

    /**
     * Renders the root comment in the header view. Its callback sends 102 to loadReplies with
     * fromList false, and sends 142 and 143 to like and dislike without analytics.
     */
    private fun bindCommentView(comment: Comment?) {
        if (comment != null) {
            val scrollPositionController = object : BooleanCallback<Comment> {
                override fun onEvent(comment: Comment, actionCode: Int) {
                    if (actionCode != 102) {
                        if(actionCode==142 ){
                            handleCommentAction(UserAction.LIKE.action, comment, true, false);
                            return
                        }
                        if(actionCode==143 ){
                            handleCommentAction(UserAction.DISLIKE.action, comment, true, false);
                            return
                        }

                        return

                    }
                    val commentId = comment.id
                    if (commentId != null) {
                        loadReplies(commentId, false)

                    }
                }
            }
            binding.commentView.bind(comment, content, scrollPositionController,false,ctx)

        }
        // The header's view-replies text is hidden even when there is no comment, since the
        // replies are already listed below.
        binding.commentView.viewHolder.viewRepliesText.visibility = View.GONE
    }

    companion object {
        /**
         * Packs the arguments that onCreate reads back. A null comment makes onViewCreated fetch
         * it by parentCommentId, and a null content is fetched through the comment's parentId.
         */
        fun newInstance(
            parentCommentId: String,
            comment: Comment?,
            content: Content?,
            source: String,
            isReply: Boolean
        ): CommentBottomSheetFragment {
            val fragment = CommentBottomSheetFragment()
            val args = Bundle()
            args.putString("PARENT_COMMENT_ID", parentCommentId)
            args.putParcelable("COMMENT", comment)
            args.putString("SOURCE", source)
            args.putParcelable("CONTENT", content)
            args.putBoolean("IS_REPLY", isReply)
            fragment.arguments = args
            return fragment
        }

    }
}
