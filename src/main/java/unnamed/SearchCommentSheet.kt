/*
 * Shows a bottom sheet where the user writes a comment, tags other users with mentions, and passes
 * the result back to a listener. newInstance packs the starting values into the arguments, and
 * onCreate reads them back, turning the two JSON strings into the mention map and the list of
 * mentionables. onViewCreated then sets up the text field, the mention helper, the focus and the
 * suggestion list. A query from the mention helper starts a paged user search through the view
 * model, and picking a result inserts the mention and records the user in mentionMap. Sending and
 * tearing down the view each report the trimmed text, mentionMap and the inserted mentions to the
 * listener, each with its own numeric code.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import noice.app.R
import noice.app.modules.podcast.model.MentionData
import noice.app.modules.podcast.model.MentionUser
import noice.app.modules.search.model.SearchResult
import noice.app.modules.search.viewmodel.SearchViewModel
import noice.app.utils.InterfaceAdapter
import noice.app.utils.PrefUtils
import noice.app.utils.mention.Mention
import noice.app.utils.mention.Mentions

/**
 * Its values travel in the arguments, so a sheet that the system recreates comes back; its
 * listener, which a Bundle can't hold, is then a no-op.
 */
class SearchCommentSheet(
    private val onClickInterface: ModerationEventListener<String> = object : ModerationEventListener<String> {},
) : BaseBottomSheetFragment3(), BaseListAdapter.LoadMoreListener {

    // Non-null only from onCreateView until the end of onDestroyView; requireBinding throws if it
    // is read outside that window.
    private var binding: CommentSheetBinding? = null
    private val requireBinding get() = binding!!

    // Set in onAttach, so it is ready before onViewCreated runs the setup methods and before the
    // emoji popup uses it.
    private lateinit var ctx: Context

    private var profileImage = ""
    // Restored into the field by setupViews, which also turns sending on when it is not empty.
    private var previousText = ""

    // True while the field holds any text. onSendClicked does nothing while it is false.
    private var canSend = false
    private var mentions: Mentions? = null

    private val searchResults = ArrayList<SearchResult>()
    private var userAdapter: MentionUserAdapter? = null
    // Zero-based page index sent with each search. A new query resets it to 0, and onLoadMore
    // moves it forward.
    private var page = 0
    private val pageSize: Int = 10

    // True between onPause and onResume, so the layout listener does not dismiss the sheet when
    // the keyboard hides while the fragment is paused.
    private var paused = false

    // The query that was searched last. A repeat of it, ignoring case, is skipped, and onLoadMore
    // fetches further pages of it.
    private var lastQuery: String = ""

    // Keyed by user name. onCreate replaces it with the map from the arguments, and picking a
    // suggestion adds to it.
    private var mentionMap = HashMap<String, MentionUser>()
    // Filled in onCreate from the arguments, then handed to the mention helper in setupMentions.
    private var mentionables: ArrayList<MentionEntry>? = arrayListOf()

    companion object {
        // Both collections are stored as Gson JSON strings under the keys that onCreate reads
        // back. When maxChars is null, its key is left out of the bundle.
        fun newInstance(
            profileImage: String?,
            previousText: String,
            mentionMap: HashMap<String, MentionUser>,
            mentionables: List<MentionEntry>?,
            maxChars: Int?,
            onClickInterface: ModerationEventListener<String>
        ): SearchCommentSheet {
            val commentSheet = SearchCommentSheet(onClickInterface)
            val args = Bundle()
            args.putString("profile_image", profileImage)
            args.putString("previous_text", previousText)
            args.putString("mention", Gson().toJson(mentionMap))
            args.putString("MENTINABLE", Gson().toJson(mentionables))
            maxChars?.let {
                args.putInt("max_char_limit", it)
            }
            commentSheet.arguments = args
            return commentSheet
        }
    }

    private val viewModel: SearchViewModel by viewModels()

    // Returns an empty list before setupMentions has built the helper, so the send and teardown
    // reports still get a list.
    private fun getInsertedMentionables(): ArrayList<MentionEntry> {
        val mentions = mentions?.getInsertedMentions() ?: arrayListOf()
        return mentions.toMutableList() as ArrayList<MentionEntry>
    }

    private fun setupViews() {
        if (previousText.isNotEmpty()) {
            requireBinding.editTextComment.setText(previousText)
            canSend = true
            requireBinding.ivSend.setImageResource(R.drawable.ic_send_active)
        }
        // Adds a length filter to the filters the field already has instead of replacing them. For
        // example, with one filter present, a two-slot array keeps it at index 0 and puts the
        // length filter at index 1.
        arguments?.let { args ->
            val max = args.getInt("max_char_limit")
            requireBinding.editTextComment.apply {
                val filterArray = arrayOfNulls<InputFilter>(filters.size + 1)
                filters.forEachIndexed { index, inputFilter ->
                    filterArray[index] = inputFilter
                }
                filterArray[filters.size] = InputFilter.LengthFilter(max)
                filters = filterArray
            }
        }

        requireBinding.editTextComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Updates the send state and its icon after every edit, so clearing the field turns
            // sending off again.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isEmpty()) {
                        canSend = false
                        requireBinding.ivSend.setImageResource(R.drawable.ic_send)
                    } else {
                        canSend = true
                        requireBinding.ivSend.setImageResource(R.drawable.ic_send_active)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Dismiss the sheet once the keyboard, having been shown, gets hidden
        var keyboardVisible = false

        // Runs on every layout pass. The flag is set once the keyboard has been seen, so the
        // layouts before it first opens do not dismiss the sheet. Only a later layout without the
        // keyboard does.
        requireBinding.editTextComment.viewTreeObserver.addOnGlobalLayoutListener {
            val rootView = requireBinding.editTextComment.rootView
            if (isKeyboardVisible(rootView)) {
                keyboardVisible = true
            } else if (keyboardVisible && !paused) {
                dismissAllowingStateLoss()
            }
        }

        requireBinding.ivSend.setOnClickListener {
            onSendClicked(it)
        }

        requireBinding.ivEmoji.setOnClickListener {
            onEmojiClicked(it)
        }

        ImageUtils.loadUrlIntoView(
            requireBinding.ivProfile,
            PrefUtils.getUser()?.smallImage,
            true,
            R.drawable.ic_user_profile,
            PrefUtils.getUser()?.originalImage
        )
    }

    // Disables the button first, so a second tap cannot report twice before the sheet is gone. The
    // dismissal then tears down the view, so onDestroyView reports again with its own code.
    private fun onSendClicked(view: View) {
        if (canSend) {
            view.isEnabled = false
            view.isClickable = false
            onClickInterface.onMessageEvent(
                requireBinding.editTextComment.text.toString()
                    .trim(),
                189,
                mentionMap,
                getInsertedMentionables()
            )
            dismissAllowingStateLoss()
        }
    }

    private fun onEmojiClicked(view: View) {
        showEmojiKeyboard()
    }

    // Treats the keyboard as open when the visible frame ends more than 100 dp above the root
    // view's bottom. For example, at density 2.75 the threshold is 275 px, so a gap of 800 px
    // counts as open and 150 px does not.
    private fun isKeyboardVisible(rootView: View): Boolean {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.resources.displayMetrics
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > 100 * dm.density
    }

    // Connects the helper to the field. Its visibility callback shows or hides the suggestion list
    // and divider, its remove callback drops the removed text's entry from mentionMap, and its
    // query callback starts a new search.
    private fun setupMentions() {
        val mentionsBuilder = Mentions.Builder(ctx, requireBinding.editTextComment).suggestionsListener(
            object : MentionSuggestionsListener {
                override fun onSuggestionsVisibilityChanged(isVisible: Boolean) {
                    if (isVisible) {
                        requireBinding.rvUser.visibility = View.VISIBLE
                        requireBinding.rvUserDivider.visibility = View.VISIBLE
                    } else {
                        requireBinding.rvUser.visibility = View.GONE
                        requireBinding.rvUserDivider.visibility = View.GONE
                    }
                }
            }
        ).removeMentionListener(object : MentionRemoveListener {
            override fun onRemoveMention(mentionsList: MutableList<MentionEntry>, removedMentionText: String) {
                if (mentionMap.containsKey(removedMentionText)) mentionMap.remove(removedMentionText)
            }
        }).queryListener(
            object : MentionQueryListener {
                // A new query clears the adapter and restarts from page 0, so results from the
                // previous query do not mix in.
                override fun onQueryChanged(query: String) {
                    if (lastQuery.equals(query, ignoreCase = true)) return
                    lastQuery = query
                    page = 0
                    userAdapter?.clearData()
                    searchUsers(lastQuery)
                }
            }
        )


        mentions = mentionsBuilder.build()

        // Gives the helper the mentionables restored from the arguments.
        if (mentionables != null && mentions != null) {
            mentionables?.let {
                mentions?.setMentionableList(it)
            }
        }
    }

    // Sends limit, page, query, filter and field as string parameters. Each call observes a new
    // result tied to the view's lifecycle.
    fun searchUsers(query: CharSequence, loadMore: Boolean = false) {
        val queryMap = HashMap<String,String>()
        queryMap["limit"] = "$pageSize"
        queryMap["page"] = "$page"
        queryMap["q"] = "$query"
        queryMap["filters"] = "user"
        queryMap["field"] = "name"
        viewModel.search(queryMap).observe(viewLifecycleOwner) {
            val hits = it.data
            // Results replace the list on a first page and are appended when loading more. Either
            // way the list is shown and the empty state is hidden.
            if (hits.isNullOrEmpty().not()) {
                if (loadMore) userAdapter?.addData(ArrayList(hits!!))
                else userAdapter?.setData(ArrayList(hits!!))
                requireBinding.rvUser.visibility = View.VISIBLE
                requireBinding.rvUserDivider.visibility = View.VISIBLE
                requireBinding.layoutEmpty.visibility = View.GONE
            } else {
                // An empty first page, or an empty result with nothing listed yet, shows the empty
                // message with the query. An empty later page only hides the load-more footer and
                // keeps the rows already shown.
                if ((userAdapter?.getDataSize() == 0) || !loadMore) {
                    userAdapter?.showLoadMore(false)
                    requireBinding.rvUser.visibility = View.GONE
                    requireBinding.layoutEmpty.visibility = View.VISIBLE
                    requireBinding.tvEmptyMessage.text = getString(R.string.search_empty_message, query)
                } else {
                    userAdapter?.showLoadMore(false)
                }
            }
        }
    }

    /**
     * LoadMoreListener to load more mentions
     */
    override fun onLoadMore(page: Int, total: Int, view: RecyclerView) {
        // Only a full page suggests more results. If total is 10, the next page is the adapter's
        // page plus one, searched with lastQuery. If total is 7, loading stops.
        if (total == pageSize) {
            this.page = page + 1
            searchUsers(lastQuery, true)
        } else {
            userAdapter?.showLoadMore(false)
        }
    }

    // Builds the adapter with this sheet as its load-more listener, and a click handler that turns
    // the chosen result into a mention.
    private fun setupRecyclerView() {
        requireBinding.let {
            val resultHandler = object: BooleanCallback<SearchResult> {
                override fun onItemClick(data: SearchResult) {
                    // The cursor position marks the end of the word being completed.
                    val start = requireBinding.editTextComment.selectionStart

                    // The nearest '@' before the cursor starts the word being completed; with
                    // none, the mention goes at the start.
                    val atIndex = requireBinding.editTextComment.text.toString().lastIndexOf('@', start - 1).coerceAtLeast(0)

                    val mention = Mention()
                    mention.mentionName = "@${data.user?.userName}"
                    // Offset is the position of that '@' in the text.
                    mention.mentionOffset = atIndex
                    // Provisional end at the current text length, used for the insertion. It is
                    // recomputed right after.
                    mention.mentionEnd = requireBinding.editTextComment.text.toString().length
                    mention.mentionLength = mention.mentionName?.length ?: 0
                    mentions?.insertMention(mention)

                    // Recomputed from the text after insertion, ignoring trailing whitespace,
                    // before the mention is set on the helper.
                    mention.mentionEnd = requireBinding.editTextComment.text.toString().trimEnd().length

                    mentions?.setMention(mention)

                    // The recorded user carries the same offset as the '@' where the mention
                    // starts.
                    val episodeMentionUser =
                        MentionUser(
                            null,
                            data.user?.id.toString(),
                            "user",
                            mention.mentionOffset
                        )

                    val mentionUserData =
                        MentionData(
                            data.user?.displayName,
                            data.user?.userName
                        )

                    episodeMentionUser.data = mentionUserData

                    // A user already in the map keeps the first entry. New entries are added while
                    // the map holds 10 or fewer, so the map stops growing at 11.
                    if (!mentionMap.containsKey(data.user?.userName)) {
                        if (mentionMap.count() <= 10) {
                            mentionMap[data.user?.userName ?: ""] = episodeMentionUser
                        }
                    }


                    // Hides the suggestions once a user is picked.
                    requireBinding.rvUser.visibility = View.GONE
                }
            }

            userAdapter = MentionUserAdapter(
                it.rvUser,
                this,
                ctx,
                searchResults,
                "Live Chat",
                "Live Detail",
                resultHandler
            )
            it.rvUser.adapter = userAdapter
        }
    }

    // Opens the emoji popup over the sheet's root view, anchored to the emoji icon. Its three
    // colours are chosen by whether dark mode is on.
    private fun showEmojiKeyboard() {
        val keyboardClickInterface = object : KeyboardPopup.KeyboardCallback {
            override fun onKeyboardOpen() {
                Log.e("Keyboard", "open")
            }

            override fun onKeyboardClose() {
                Log.e("Keyboard","close")
            }
        }

        val keyboardColor: String = if(AppUtils.isDarkMode(ctx)) "#707070" else "#495C66"
        val popupColor: String = if(AppUtils.isDarkMode(ctx)) "#0F1116" else "#DCE1E2"
        val pagerColor: String = if(AppUtils.isDarkMode(ctx)) "#1e222c" else "#E6EBEF"
        val popup = KeyboardPopup(ctx, requireBinding.root, requireBinding.editTextComment, requireBinding.ivEmoji, keyboardColor, popupColor, pagerColor)
        popup.setIcons(R.drawable.ic_keyboard, R.drawable.ic_smileys)
        popup.setKeyboardListener(keyboardClickInterface)
        popup.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    // Applies the input style, then reads the arguments. Missing strings fall back to empty, which
    // leaves the defaults in place.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogInputText)
        profileImage = arguments?.getString("profile_image", "") ?: ""
        previousText = arguments?.getString("previous_text", "") ?: ""
        val mentionMapSerial = arguments?.getString("mention", "") ?: ""
        val mentionablesSerial = arguments?.getString("MENTINABLE", "")?: ""

        if (mentionMapSerial.isNotEmpty()) {
            // Read as a map of String to MentionUser, so the values are built as MentionUser objects
            // by this call.
            val mentionMapType = object : TypeToken<HashMap<String, MentionUser>>() {}.type
            // Replaces the empty default map only when a serialised map was passed.
            mentionMap = Gson().fromJson(mentionMapSerial, mentionMapType)
        }

        // An empty list serialises to "[]", so it is skipped. JSON "null" parses to null and also
        // leaves the default list untouched.
        if(mentionablesSerial.isNotEmpty() && mentionablesSerial != "[]"){
            val gsonBuilder = GsonBuilder()
            val objectType = object : TypeToken<ArrayList<MentionEntry>>() {}.type
            gsonBuilder.registerTypeAdapter(objectType, InterfaceAdapter())
            val gson = gsonBuilder.create()
            val deserializedList: ArrayList<Mention>? =
                gson.fromJson(mentionablesSerial, object : TypeToken<ArrayList<Mention?>?>() {}.getType())
            // Replaces the current contents with the parsed entries, in their order.
            if (deserializedList != null) {
                mentionables?.clear()
                for (m in deserializedList) {
                    mentionables?.add(m)
                }
            }
        }
    }

    // The sheet container exists only once the dialog is shown, so expansion waits for the show
    // listener.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setOnShowListener { dialog ->
            expandBottomSheet(bottomSheetDialog, dialog)
        }
        return bottomSheetDialog
    }

    // Looks up the Material bottom sheet container, opens it fully and turns off dragging. If the
    // container is missing, nothing changes.
    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog, dialog: DialogInterface?) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, and the binding is kept until onDestroyView.
        binding = CommentSheetBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    // Reports before the binding is cleared, since it reads the field. It runs on every view
    // teardown, including the one after a send.
    override fun onDestroyView() {
        onClickInterface.onMessageEvent(requireBinding.editTextComment.text.toString().trim(), 186, mentionMap, getInsertedMentionables())
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    // setupViews runs before setupMentions, and the adapter is created last. The mention helper's
    // callbacks use userAdapter only through a null-safe call, so a search before
    // setupRecyclerView simply has no adapter to fill.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupMentions()
        requireBinding.editTextComment.requestFocus()
        setupRecyclerView()
    }
}
