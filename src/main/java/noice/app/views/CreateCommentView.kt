/*
 * Backs a comment input box with @-mention support: an inflated layout holding an edit text and a
 * send button, plus a Mentions helper bound to that edit text. When the helper reports a new
 * query, paging resets and getListOfUserForComment searches users, and SearchUsersCallback fills
 * or extends the suggestion adapter and posts bus events. Users picked from the list, or prefilled
 * from a message or comment, are inserted as mentions and recorded in mentionList by user name,
 * and removed mentions leave it. showUserSuggestions must run first, since adapter and
 * userRecycler stay null until then and results have nowhere to go.
 */
package noice.app.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.chat.model.Message
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.MentionData
import noice.app.modules.podcast.model.MentionUser
import noice.app.modules.search.model.SearchResult
import noice.app.rest.ApiError
import noice.app.utils.PrefUtils
import noice.app.utils.mention.Mention
import noice.app.utils.mention.Mentions
import org.greenrobot.eventbus.EventBus
import unnamed.ApiCallback
import unnamed.BooleanCallback
import unnamed.SearchApiFactory
import unnamed.ApiResponse
import unnamed.BaseListAdapter
import unnamed.BusEvent
import unnamed.CommentViewBinding
import unnamed.DebouncedClickAction
import unnamed.ImageLoader
import unnamed.MentionQueryListener
import unnamed.MentionRemoveListener
import unnamed.MentionSuggestionsListener
import unnamed.MentionTag
import unnamed.MentionUserAdapter
import unnamed.ModerationEventListener

class CreateCommentView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), BaseListAdapter.LoadMoreListener {

    private lateinit var binding: CommentViewBinding
    private lateinit var mentions: Mentions
    /**
     * Null until showUserSuggestions, so every use goes through a safe call.
     */
    private var adapter: MentionUserAdapter? = null
    private var userRecycler: RecyclerView? = null
    /**
     * Handed to each adapter that showUserSuggestions creates.
     */
    private var searchResults: ArrayList<SearchResult> = ArrayList()
    private var source: String = ""
    private var previousScreen: String = ""
    /**
     * Keyed by user name; external code can read it, but only this class changes it, and
     * resetMentionList swaps in a fresh map.
     */
    var mentionList: HashMap<String, MentionUser> = HashMap()
        private set
    private lateinit var ctx: Context
    /**
     * Sent as the page parameter; set to 0 on a new query and advanced by onLoadMore.
     */
    private var page = 0
    /**
     * Used both as the page size requested and as the test for a full page in onLoadMore.
     */
    private val limit = 10
    /**
     * The last query searched for; onQueryChanged compares new queries against it, ignoring case.
     */
    private var query = ""
    /**
     * Reads and writes the edit text directly; setting it leaves mentionList untouched.
     */
    var text: String
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
        }

    init {
        // Runs during construction, so binding and mentions exist before any public method is
        // called.
        initView(context)
    }

    /**
     * A full page suggests more results: with loadedCount 10 and currentPage 0, page becomes 1 and
     * that page of the current query is appended. Any smaller count ends paging.
     */
    override fun onLoadMore(currentPage: Int, loadedCount: Int, recyclerView: RecyclerView?) {
        if (loadedCount == limit) {
            page = currentPage + 1
            getListOfUserForComment(query, true)
        } else {
            adapter?.setLoadMore(false)
        }
    }

    fun mentionMessageUser(comment: Message) {
        if (!comment.userName.isNullOrEmpty() && comment.userName != PrefUtils.getUser()?.userName) {
            val mention = Mention()
            binding.editText.setText("@${comment.userName}")
            binding.editText.setSelection(("@${comment.userName}").length)
            mention.mentionName = "@${comment.userName}"
            // For "@ana" the offset is 0 and the length is 4.
            mention.mentionOffset = 0
            mention.mentionEnd = binding.editText.text.toString().length
            mention.mentionLength = mention.mentionName?.length ?: 0
            mentions.insertMention(mention)
            // The end is recomputed from the text after insertMention, trimmed, before setMention
            // stores it.
            mention.mentionEnd = binding.editText.text.toString().trim().length
            mentions.setMention(mention)
            // Links the user id to the mention's offset in the text.
            val mentionUser = MentionUser(
                comment.userId.toString(),
                mention.mentionOffset
            )
            mentionUser.data = MentionData(comment.name, comment.userName)
            // Only a name not already present is added, and only while the map holds at most 10
            // entries; an existing entry is kept as is.
            if (comment.userName?.let { mentionList.containsKey(it) } != true &&
                mentionList.size <= 10
            ) {
                mentionList[comment.userName ?: ""] = mentionUser
            }
        }
    }

    /**
     * Same flow as mentionMessageUser, with the name taken from the comment's user; a null user
     * counts as an empty name and nothing happens.
     */
    fun mentionCommentUser(comment: Comment) {
        if (!comment.user?.userName.isNullOrEmpty() && comment.user?.userName != PrefUtils.getUser()?.userName) {
            val mention = Mention()
            binding.editText.setText("@${comment.user?.userName}")
            binding.editText.setSelection(("@${comment.user?.userName}").length)
            mention.mentionName = "@${comment.user?.userName}"
            mention.mentionOffset = 0
            mention.mentionEnd = binding.editText.text.toString().length
            mention.mentionLength = mention.mentionName?.length ?: 0
            mentions.insertMention(mention)
            mention.mentionEnd = binding.editText.text.toString().trim().length
            mentions.setMention(mention)
            val mentionUser = MentionUser(
                comment.user?.id.toString(),
                mention.mentionOffset
            )
            mentionUser.data = MentionData(
                comment.user?.displayName,
                comment.user?.userName
            )
            if (comment.user?.userName?.let { mentionList.containsKey(it) } != true &&
                mentionList.size <= 10
            ) {
                mentionList[comment.user?.userName ?: ""] = mentionUser
            }
        }
    }

    /**
     * Always uses the current page field, so callers set page before calling. loadMore only
     * decides whether the callback appends or replaces.
     */
    fun getListOfUserForComment(searchText: CharSequence, loadMore: Boolean = false) {
        val params = HashMap<String, String>()
        params["limit"] = limit.toString()
        params["page"] = page.toString()
        params["q"] = searchText.toString()
        params["filters"] = "user"
        params["field"] = "name"
        // The request is built inside a lambda given to BaseApplication.makeApiCall, and the
        // response goes to SearchUsersCallback.
        BaseApplication.makeApiCall({
            SearchApiFactory.create()
                .search(PrefUtils.getAuthToken(), params)
        }, SearchUsersCallback(loadMore, this))
    }

    private fun initView(context: Context) {
        this.ctx = context
        // Inflates with this view as parent and attaches the layout to it.
        binding = CommentViewBinding.inflate(LayoutInflater.from(context), this, true)
        (binding.editText.parent as View).visibility = VISIBLE
        (binding.userProfileImage.parent as View).visibility = GONE
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The send button is selected and clickable only while the text is non-empty;
            // whitespace alone counts as non-empty.
            override fun afterTextChanged(s: Editable) {
                binding.sendButton.isSelected = s.isNotEmpty()
                binding.sendButton.isClickable = s.isNotEmpty()
            }
        })
        mentions = Mentions.Builder(context, binding.editText)
            .suggestionsListener(object : MentionSuggestionsListener {
                override fun onSuggestionsVisibilityChanged(visible: Boolean) {
                    // Does nothing until showUserSuggestions has supplied the list.
                    userRecycler?.visibility = if (visible) VISIBLE else GONE
                }
            })
            .removeMentionListener(object : MentionRemoveListener {
                override fun onRemoveMention(mentionData: MutableList<MentionTag>, data: String) {
                    // The data string is used as the user-name key, so removing a mention from the
                    // text drops its user.
                    if (mentionList.containsKey(data)) {
                        mentionList.remove(data)
                    }
                }
            })
            .queryListener(object : MentionQueryListener {
                override fun onQueryChanged(queryString: String) {
                    // Typing "Jo" after "jo" starts no new search.
                    if (query.equals(queryString, true)) {
                        return
                    }
                    query = queryString
                    // A new query starts over: page 0, cleared list, and a replacing fetch.
                    page = 0
                    adapter?.clearData()
                    getListOfUserForComment(query, false)
                }
            })
            .build()
    }

    fun resetMentionList() {
        mentionList = HashMap()
    }

    /**
     * Each call builds a new adapter over searchResults and attaches it to rvUser, which also
     * becomes the list shown or hidden by the suggestions listener.
     */
    fun showUserSuggestions(source: String, previousScreen: String, rvUser: RecyclerView) {
        this.source = source
        this.previousScreen = previousScreen
        this.userRecycler = rvUser
        adapter = MentionUserAdapter(
            rvUser, this, ctx, searchResults, "", "",
            object :
                BooleanCallback<SearchResult> {
                override fun onItemClick(item: SearchResult) {
                    // The nearest '@' before the cursor starts the word being completed; with
                    // none, the mention goes at the start.
                    val atIndex = binding.editText.text.toString()
                        .lastIndexOf('@', binding.editText.selectionStart - 1).coerceAtLeast(0)
                    val mention = Mention()
                    mention.mentionName = "@${item.user?.userName}"
                    // The offset is the position of that '@' in the text, e.g. 3 in "hi @jo".
                    mention.mentionOffset = atIndex
                    // Same insert, re-measure and record steps as the prefill methods, but at the
                    // offset of the '@' being completed.
                    mention.mentionEnd = binding.editText.text.toString().length
                    mention.mentionLength = mention.mentionName?.length ?: 0
                    mentions.insertMention(mention)
                    mention.mentionEnd = binding.editText.text.toString().trim().length
                    mentions.setMention(mention)
                    val mentionUser = MentionUser(
                        item.user?.id.toString(),
                        mention.mentionOffset
                    )
                    mentionUser.data = MentionData(
                        item.user?.displayName,
                        item.user?.userName
                    )
                    if (item.user?.userName?.let { mentionList.containsKey(it) } != true &&
                        mentionList.size <= 10
                    ) {
                        mentionList[item.user?.userName ?: ""] = mentionUser
                    }
                    // Hides the list once a user is picked.
                    rvUser.visibility = GONE
                }
            })
        rvUser.adapter = adapter
    }

    fun loadUserImage(userImage: String?, name: String?) {
        ImageLoader.load(
            binding.userImage,
            userImage, true, R.drawable.ic_user_profile, name
        )
    }

    fun setOnCommentClick(runnable: Runnable) {
        // The runnable is wrapped in DebouncedClickAction before it goes on the send button.
        binding.sendButton.setOnClickListener(
            DebouncedClickAction(runnable)
        )
    }

    /**
     * Callback for the user search response.
     */
    class SearchUsersCallback(
        private val loadMore: Boolean,
        val view: CreateCommentView
    ) :
        ApiCallback<ApiResponse<MutableList<SearchResult>>> {
        override fun onSuccess(
            response: ApiResponse<MutableList<SearchResult>>,
            errorCheckNeeded: Boolean
        ) {
            // Non-empty results are copied into a new list, then appended for load-more requests
            // or used to replace the list, and a BusEvent with code 156 is posted.
            if (!response.data.isNullOrEmpty()) {
                if (loadMore) {
                    view.adapter?.addData(ArrayList(response.data ?: ArrayList()))
                } else {
                    view.adapter?.replaceData(ArrayList(response.data ?: ArrayList()))
                }
                EventBus.getDefault().post(
                    BusEvent(
                        true,
                        156
                    )
                )
            } else {
                // An empty page ends paging in both branches. Only when this was not a load-more
                // request with items already shown is a BusEvent with code 157 posted as well.
                if (view.adapter?.getDataCount() != 0 && loadMore) {
                    view.adapter?.setLoadMore(false)
                } else {
                    view.adapter?.setLoadMore(false)
                    EventBus.getDefault().post(
                        BusEvent(
                            true,
                            157
                        )
                    )
                }
            }
        }

        override fun onError(e: Throwable) {
        }

        override fun onApiError(error: ApiError) {
        }

    }
}
