/*
 * Shows a paged list of one user's profile activities, seeded from fragment arguments and then
 * fetched ten rows per page through the view model's profile use case. The adapter holds the same
 * `activities` list the fragment mutates, and a trailing loader row `UserActivity(true)` is kept
 * whenever the last page came back full. `loadNextPage` moves the page number on and calls
 * `loadActivities(true)`, whose observer appends rows, moves the loader row and switches between
 * the list, empty, loading and error views. Row taps return through a callback with action codes
 * and become downloads, dialogs or `OpenIndexEvent` posts on EventBus. The fragment is registered
 * on EventBus from `onCreateView` to `onDestroyView`.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.modules.profile.model.UserActivity
import noice.app.player.models.PlayerEvent
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserActivityFragment : BaseFragment(), PaginationListener {

    /**
     * Set in onAttach and read for resources in initViews and for the delete dialog's strings, so
     * neither may run before attach.
     */
    private lateinit var attachedContext: Context
    private val viewModel: UserProfileViewModel by viewModels()
    private lateinit var binding: UserActivityBinding
    /**
     * Built in initViews around the `activities` instance that exists at that moment, so later
     * changes must mutate that list in place, followed by a notify call.
     */
    private var adapter: UserActivityAdapter? = null
    private var user: User? = null
    /**
     * True only after onCreate seeded rows from arguments, so the first onResume skips a refetch
     * that would reload the same first page.
     */
    private var skipNextResume = false
    private var extraData: ExtraData? = null
    private var sheet: VipSubscriptionDialog? = null
    private var permissionRequester: PermissionRequester? = null

    /**
     * While empty, loadActivities returns at once and sends no request.
     */
    private var profileUserId: String = ""
    private var profileUserName: String = ""
    private var activities: ArrayList<UserActivity> = ArrayList()
    /**
     * One-based; a non-paginating load resets it to 1, and loadNextPage raises it before
     * requesting.
     */
    private var page: Int = 1

    private val permissions = arrayListOf(
        Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * Shows the error view up front when nothing is listed yet; the observer hides it again on any
     * emission except an error.
     */
    private fun refreshActivities() {
        if (activities.isEmpty()) {
            binding.errorView.show()
        }
        loadActivities()
    }

    private fun loadActivities(isPaginating: Boolean = false) {
       if(profileUserId.isEmpty()){
           return
       }
        // A paginating call keeps the page that loadNextPage has already raised.
        if (!isPaginating) {
            page = 1
        }

        // For example, the second page sends profileUserId, page "2" and limit "10".
        val params = HashMap<String, String>()
        params["profileUserId"] = profileUserId
        params["page"] = page.toString()
        params["limit"] = "10"

        viewModel.profileUseCase.activities().fetch(params).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                // The receiver is `data.let`, not `data?.let`, so a null list still enters the
                // block and takes the empty branch through isNullOrEmpty.
                it?.data?.data.let { data ->
                    if (!data.isNullOrEmpty()) {
                        // The first page replaces the list; later pages append to it.
                        if (!isPaginating) {
                            activities.clear()
                        }
                        activities.addAll(data)
                        // The old loader row sits before the rows just appended. For example, 10
                        // rows plus a loader, followed by 4 new rows, give 10, loader, 4; removing
                        // the loader leaves 14 rows, and no new loader is added because 4 is below
                        // 10.
                        activities.firstOrNull { it.isLoader }?.let {
                            activities.remove(it)
                        }

                        // A page of at least 10, the requested limit, is taken as a sign of more
                        // rows. If the last page holds exactly 10, the next fetch comes back empty
                        // and the else branch drops the loader.
                        if (data.size >= 10) {
                            activities.add(UserActivity(true))
                        }
                        adapter?.notifyDataSetChanged()
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                    } else {
                        // The message is picked by own profile or another's, and by whether
                        // listeningTime is 0. A null user or null aggregations compares as not 0
                        // and gets the second message. Each case acts only when the list is empty,
                        // so reaching the end while paginating changes no message.
                        if (isCurrentUserProfile()) {
                            if (user?.meta?.aggregations?.listeningTime == 0 && activities.isEmpty()) {
                                binding.emptyView.visibility = View.VISIBLE
                                binding.emptyTitle.text = getString(R.string.no_activities)
                                binding.emptyDescription.text = getString(R.string.not_activities_text)
                            } else if (user?.meta?.aggregations?.listeningTime != 0 && activities.isEmpty()) {
                                binding.emptyView.visibility = View.VISIBLE
                                binding.emptyTitle.text = getString(R.string.no_activities_with_likes)
                                binding.emptyDescription.text = getString(R.string.no_activities_desc_with_likes)
                            }
                        } else {
                            if (user?.meta?.aggregations?.listeningTime == 0 && activities.isEmpty()) {
                                binding.emptyView.visibility = View.VISIBLE
                                binding.emptyTitle.text = getString(R.string.new_arrival)
                                binding.emptyDescription.text = getString(R.string.i_am_new_here_so_havent_liked_or_commented)
                            } else if (user?.meta?.aggregations?.listeningTime != 0 && activities.isEmpty()) {
                                binding.emptyView.visibility = View.VISIBLE
                                binding.emptyTitle.text = getString(R.string.a_good_listener)
                                binding.emptyDescription.text = getString(R.string.havent_had_time_to_like_or_comment)
                            }
                        }
                        binding.recyclerView.visibility = if (activities.isEmpty()) View.GONE else View.VISIBLE
                        // Past the last page only the loader row is removed, so the list stops
                        // offering another page.
                        if (activities.isNotEmpty()) {
                            activities.firstOrNull { it.isLoader }?.let {
                                activities.remove(it)
                            }
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    binding.loadingView.visibility = View.GONE

                }
            } else if (it?.status == ResourceStatus.ERROR) {
                // A failed request ends the spinner: rows already listed stay, else the error view
                // shows with its retry.
                binding.loadingView.visibility = View.GONE
                if (activities.isEmpty()) binding.errorView.handleError(it.message)
                return@observe
            } else {
                // Loading shows the spinner; a later success or error hides it.
                binding.loadingView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
            }
            // The error view is hidden on every emission but an error, after refreshActivities may
            // have shown it.
            binding.errorView.hide()
        }
    }
    private fun initViews() {
        // Player events are forwarded to the adapter only while the view lifecycle is active.
        PlayerEventBus.instance.playerEventObserver.subscribeMusicButtonEvents(viewLifecycleOwner) { event: PlayerEvent->
            adapter?.onPlayerEvent(event)
        }
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.errorView.setLayoutBackground(R.color.black)
        // The error view is shown again before the reload; the next non-error emission hides it.
        binding.errorView.setOnReturnClick {
            binding.errorView.show()
            refreshActivities()
        }
        binding.retryButton.setOnClickListener {
            refreshActivities()
        }

        // Action codes are tested before the data type, so the Content and Channel checks only run
        // for other codes.
        adapter = UserActivityAdapter(activities, this, object : BooleanCallback<Any> {
            override fun onActionResult(data: Any, action: Int) {
                // 135: start download, 155: open or unlock content, 137: delete download
                if (action == 135) {
                    // For actions 135, 155 and 137 the adapter passes a Pair whose first element
                    // is the Content.
                    val pair = data as Pair<*, *>
                    // The ActionEvent posted after the download uses code 135, which this
                    // fragment's own onEvent does not handle.
                    BaseApplication.getTag().getDownloadTracker().startDownload(
                        null, pair.first as Content, "Profile_Screen"
                    )
                    EventBus.getDefault().post(ActionEvent(pair.first, action))
                } else if (action == 155) {
                    val content = (data as Pair<*, *>).first as Content
                    // Premium unpurchased content opens the login prompt when logged out, or the
                    // VIP dialog kept in `sheet` when logged in. If fragmentManager is null, the
                    // else branch opens the content page instead.
                    if (content.isPremiumUnpurchased && fragmentManager != null) {
                        if (!PrefUtils.instance.isLoggedIn) {
                            (context?.let { AppUtils.instance.unwrapActivity(it) } as HomeActivity).showLoginPrompt()
                        } else {
                            sheet = VipSubscriptionDialog.show(
                                childFragmentManager,
                                content,
                                "Profile_Screen"
                            )
                        }
                    } else content.id?.let {
                        // Content without an id posts no event.
                        OpenIndexEvent(
                            "OPEN_CONTENT_PAGE", it,"Profile_Page", extraData = extraData
                        )
                    }?.let { EventBus.getDefault().post(it) }
                } else if (action == 137) {
                    val content = (data as Pair<*, *>).first as Content
                    showDeleteDownloadDialog(content)
                }else if (data is Content) {
                    data.id?.let { OpenIndexEvent("OPEN_CONTENT_PAGE", it,"Profile_Page", extraData = extraData) }?.let {
                        EventBus.getDefault().post(
                            it
                        )
                    }
                } else if (data is Channel) {
                    // A type not listed posts nothing; the playlist and audioseries events are
                    // sent without extraData.
                    when (data.type) {
                        "playlist" -> {
                            EventBus.getDefault().post(OpenIndexEvent("OPEN_PLAY_LIST_PAGE", data.id,"Profile_Page"))
                        }
                        "podcast", "music" -> {
                            EventBus.getDefault().post(OpenIndexEvent("OPEN_CATALOG_PAGE", data.id,"Profile_Page", extraData = extraData))
                        }
                        "radio" -> {
                            EventBus.getDefault().post(OpenIndexEvent("OPEN_RADIO_PAGE", data.id,"Profile_Page", extraData = extraData))
                        }
                        "audioseries" -> {
                            EventBus.getDefault().post(OpenIndexEvent("OPEN_AUDIO_SERIES_PAGE", data.id,"Profile_Page"))
                        }
                        "audiobook" -> {
                            EventBus.getDefault().post(OpenIndexEvent("OPEN_AUDIO_BOOK_PAGE", data.id,"Profile_Page", extraData = extraData))
                        }
                    }
                }

            }
        },permissionRequester)

        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                attachedContext.resources.getDimensionPixelSize(R.dimen.dp16)
            )
        )
    }
    /**
     * A match on either id or userName counts as the current user's profile; when no user is
     * stored, neither matches.
     */
    private fun isCurrentUserProfile() : Boolean{
        return profileUserId == PrefUtils.instance.currentUser?.id || profileUserName == PrefUtils.instance.currentUser?.userName
    }
    /**
     * The observer is tied to the fragment's lifecycle rather than the view's, and it ignores the
     * response.
     */
    private fun loadMediaAction(action: MediaAction) {
        viewModel.profileUseCase.mediaRepository().loadMediaAction(action).observe(this) { response: Resource<Community>? ->
        }
    }

    private fun showDeleteDownloadDialog(content: Content) {
        ConfirmDialog
            .Builder()
            .title(attachedContext.getString(R.string.delete_download))
            .message(attachedContext.getString(R.string.delete_dowload_msg))
            .listener(object : BooleanCallback<Boolean> {
                override fun onActionResult(status: Boolean, action: Int) {
                    // POSITIVE: deletion confirmed
                    if (action != ConfirmDialog.POSITIVE) {
                        // Any answer other than POSITIVE closes the dialog and leaves the download
                        // in place.
                        return
                    }
                    // The 137 event is posted even when the content has no id and nothing was
                    // removed.
                    content.id?.let { DownloadUtils.removeDownload(it) }
                    EventBus.getDefault().post(
                        ActionEvent(
                            content,
                            137
                        )
                    )
                }
            }).show(childFragmentManager)
    }

    /**
     * Updates `user` and `profileUserId` but not `profileUserName`, and touches views only once
     * binding exists. A list of at least 10 gets a loader row appended; a null or empty list shows
     * the empty view.
     */
    private fun bindUser(user: User?, activities: List<UserActivity>?) {
        this.user = user
        profileUserId = this.user?.id?: ""
        if (this::binding.isInitialized) {
            if (!activities.isNullOrEmpty()) {
                this.activities.clear()
                this.activities.addAll(activities)
               if(this.activities.size >= 10){
                   this.activities.add(UserActivity(true))
               }
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                adapter?.notifyDataSetChanged()
            } else {
                binding.emptyView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
            binding.errorView.hide()
        }
    }

    override fun loadNextPage() {
        page++
        val loaderItem = UserActivity(true)
        // indexOf compares with equals, so a freshly built loader finds the list's loader row only
        // if UserActivity equality makes them equal; at -1 no row is marked as loading.
        val loadIndex = activities.indexOf(loaderItem)
        if (loadIndex != -1) {
            activities[loadIndex].loading = true
            adapter?.notifyItemChanged(loadIndex)
        }
        // For example, after page 1 this requests page 2, and a failure leaves page at 2.
        loadActivities(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored list may still hold a loader row; the block below strips it and adds it back
        // by size.
        if (arguments?.containsKey(DATA) == true) {
            activities = arguments?.getParcelableArrayList<UserActivity>(DATA) ?: ArrayList()
        }
        if (arguments?.containsKey(USER) == true) {
            // newInstance always puts USER, even when null, so containsKey alone does not show
            // that a user is present.
            if (arguments?.get(USER) != null) {
                user = arguments?.getParcelable(USER)
                profileUserId = user?.id?: ""
                profileUserName = user?.userName?: ""
            }
        }
        // newInstance stores EXTRA_DATA only alongside non-empty DATA, so without seeded rows
        // extraData stays null.
        if (arguments?.containsKey(EXTRA_DATA) == true) {
            extraData = arguments?.getParcelable(EXTRA_DATA)
        }

        // For example, 12 seeded rows get a loader appended, giving 13 items, and with page 1 the
        // first loadNextPage asks for page 2.
        if (activities.isNotEmpty()) {
            activities.firstOrNull { it.isLoader }?.let {
                activities.remove(it)
            }
            if (activities.size >= 10) {
                activities.add(UserActivity(true))
            }
            skipNextResume = true
            page = 1
        }

        // Created before the view exists and handed to the adapter in initViews.
        permissionRequester = PermissionRequester(
            this,
            permissions,
            this.getString(R.string.title_notification_permission),
            this.getString(R.string.description_notification_permission),
            this.getString(R.string.notification_permission_positive_button),
            this.getString(R.string.notification_permission_negative_button)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserActivityBinding.inflate(layoutInflater, container, false)
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two must stay matched.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the destroyed view from holding it, while the adapter field
        // itself persists until initViews builds a new one.
        binding.recyclerView.adapter = null
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        // 127: content changed, 130: media action
        if (event.code == 127) {
            adapter?.onContentPlayedChanged(event.data as Content)
        } else if (event.code == 130) {
            loadMediaAction(event.data as MediaAction)
            // Rows are refreshed at once, without waiting for the media action's response.
            adapter?.notifyDataSetChanged()
        }

    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page, except the first one after seeding; that one only
        // clears the flag.
        if (!skipNextResume) {
            refreshActivities()
        } else {
            skipNextResume = false
        }
    }

    companion object {
        private const val USER = "USER_DETAILS"
        private const val DATA = "DATA"
        private const val EXTRA_DATA = "EXTRA_DATA"
        /**
         * `user` is stored even when null, while `data` and `extraData` are stored only for a
         * non-empty list, which is copied into an ArrayList for the bundle.
         */
        fun newInstance(
            user: User?,
            data: List<UserActivity>?,
            extraData: ExtraData?
        ): UserActivityFragment {
            val fragment = UserActivityFragment()
            val args = Bundle()
            args.putParcelable(USER, user)
            if (!data.isNullOrEmpty()) {
                args.putParcelableArrayList(DATA, ArrayList(data))
                args.putParcelable(EXTRA_DATA, extraData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // At this point the two own-profile messages are picked by listeningTime for any profile;
        // loadActivities later applies the per-profile choice.
        if (user?.meta?.aggregations?.listeningTime == 0 && activities.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyTitle.text = getString(R.string.no_activities)
            binding.emptyDescription.text = getString(R.string.not_activities_text)
        } else if (user?.meta?.aggregations?.listeningTime != 0 && activities.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyTitle.text = getString(R.string.no_activities_with_likes)
            binding.emptyDescription.text = getString(R.string.no_activities_desc_with_likes)
        } else binding.emptyView.visibility = View.GONE
        // Runs after the empty state is set and after onCreate has filled `activities`, so the
        // adapter wraps the seeded list.
        initViews()
    }

}
