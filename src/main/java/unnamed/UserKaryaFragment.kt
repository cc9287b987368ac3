/*
 * Shows a user's channels in a Compose KaryaScreen, with paging and pull to refresh. Arguments
 * built by newInstance are read in onCreate. A preloaded list waits in channelList until the first
 * onLoadMore publishes it. Later pages come from loadChannelsPage, which observes the view model's
 * channel repository. channelList is the working list across pages, and channels receives copies
 * of it for the screen. A trailing Channel(true) loader item marks that another page may exist.
 * Item clicks post an OpenIndexEvent on EventBus, with the page chosen from the channel's type.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.MutableStateFlow
import noice.app.R
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Channel
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class UserKaryaFragment : HiltFragment() {

    companion object {

        /**
         * DATA is stored only for a non-empty list, so onCreate leaves channelList empty for a
         * null or empty list. The user and extra data are stored even when null.
         */
        fun newInstance(
            user: User?,
            data: List<Channel>?,
            showKarya: Boolean,
            extraData: ExtraData?
        ): UserKaryaFragment {
            val fragment = UserKaryaFragment()
            val bundle = Bundle()
            bundle.putParcelable("USER_DETAILS", user)
            if (!data.isNullOrEmpty()) {
                bundle.putParcelableArrayList("DATA", ArrayList(data))
            }
            bundle.putParcelable("EXTRA_DATA", extraData)
            bundle.putBoolean("SHOW_KARYA", showKarya)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onAttach and used by the back-press handler to find the hosting activity.
     */
    private lateinit var ctx: Context
    private val viewModel: UserProfileViewModel by viewModels()
    private var user: User? = null
    private var extraData: ExtraData? = null
    private var showKarya: Boolean = false

    /**
     * True while a first-page fetch runs. It is passed to KaryaScreen as isLoading.
     */
    val loading = MutableStateFlow(false)

    private val creatorStudioVisible = MutableStateFlow(false)
    private val loadingMore = MutableStateFlow(false)
    /**
     * Holds what the screen shows. onLoadMore treats an empty value as nothing having been shown
     * yet.
     */
    private val channels = MutableStateFlow<ArrayList<Channel>>(arrayListOf())
    /**
     * Accumulates fetched pages and may end with one loader item. It is never handed out directly,
     * only copied into channels.
     */
    private var channelList = ArrayList<Channel>()
    /**
     * One-based page number sent with each fetch.
     */
    private var page = 1
    val showError = MutableStateFlow(false)
    val errorMessage = MutableStateFlow("")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    /**
     * Each key is read only when present. USER_DETAILS is read only when its stored value is
     * non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            if (requireArguments().containsKey("DATA")) {
                val dataList = requireArguments().getParcelableArrayList<Channel>("DATA") ?: arrayListOf()
                channelList = dataList
            }
            if (requireArguments().containsKey("SHOW_KARYA")) {
                showKarya = requireArguments().getBoolean("SHOW_KARYA")
            }
            if (requireArguments().containsKey("USER_DETAILS")) {
                if (requireArguments()["USER_DETAILS"] != null) {
                    user = requireArguments().getParcelable("USER_DETAILS")
                }
            }
            if (requireArguments().containsKey("EXTRA_DATA")) {
                extraData = requireArguments().getParcelable("EXTRA_DATA")
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // The empty-list text depends on isMe(), so it needs the user read in onCreate.
        val userCreationMessage = if (isMe()) {
            getString(R.string.creation_empty_text_for_self)
        } else {
            getString(R.string.creation_empty_text_for_user)
        }


        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view's lifecycle, not the fragment's, so the
            // composition goes away whenever the view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                val state by viewModel.uiState.collectAsStateWithLifecycle()
                // Overwrites the collected state's user with the fragment's own user. The screen
                // is composed only while that user is non-null.
                state.user = user

                state.user?.let { karyaUser ->
                    KaryaScreen(
                        onBackPressed = {
                            (AppUtils.unwrapActivity(ctx) as AppCompatActivity).onBackPressed()
                        },
                        user = karyaUser,
                        onItemClick = { channel ->
                            when (channel.type) {
                                "audiobook" -> {
                                    EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            eventId = "OPEN_AUDIO_BOOK_PAGE",
                                            data = channel.id,
                                            pageSource = "Artist_Page",
                                            extraData = extraData
                                        )
                                    )
                                }
                                "audioseries" -> {
                                    EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            eventId = "OPEN_AUDIO_SERIES_PAGE",
                                            data = channel.id,
                                            pageSource = "Artist_Page"
                                        )
                                    )
                                }
                                "radio" -> {
                                    EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            eventId = "OPEN_RADIO_PAGE",
                                            data = channel.id,
                                            pageSource = "Artist_Page",
                                            extraData = extraData
                                        )
                                    )
                                }
                                else -> {
                                    EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            eventId = "OPEN_CATALOG_PAGE",
                                            data = channel.id,
                                            pageSource = "Artist_Page",
                                            extraData = extraData
                                        )
                                    )
                                }

                            }
                        },
                        onPullRefresh = {
                            loadChannelsPage()
                        },
                        isLoading = loading,
                        showCreatorStudio = showKarya,
                        reloadOnError = {
                            showError.value = false
                            errorMessage.value = ""
                            page = 1
                            channelList.clear()
                            loadChannelsPage()
                        },
                        isErrorState = showError,
                        pullToRefresh = loadingMore,
                        artistCreation = channels,
                        onLoadMore = {
                            if (channels.value.isEmpty() && channelList.isNotEmpty()) {
                                // Publishes a preloaded list without fetching. For example, 10
                                // preloaded channels count as a full page, so a loader is appended
                                // and the next page becomes 2.
                                if (channelList.size >= 10) {
                                    channelList.add(Channel(true))
                                }
                                channels.value = ArrayList(channelList)
                                updateCreatorStudioButton()
                                page = 2
                            } else if (channels.value.isEmpty()) {
                                // With nothing preloaded or shown, a fresh first-page fetch is
                                // made.
                                loadChannelsPage()
                            } else if (!loadingMore.value && channelList.lastOrNull()?.isLoader == true) {
                                // Derives the next page from the real items, ignoring the loader.
                                // For example, 20 real items give 20 / 10 + 1 = 3.
                                page = channelList.count { it.isLoader != true } / 10 + 1
                                // Raising this first makes further onLoadMore calls skip this
                                // branch until the fetch completes.
                                loadingMore.value = true
                                // Passing true keeps the computed page and appends to channelList
                                // instead of clearing it.
                                loadChannelsPage(true)
                            }
                        },
                        emptyText = userCreationMessage,
                        isErrorMessageState = errorMessage
                    )
                }
            }
        }
    }

    /**
     * A match on either id or userName counts. A null on both sides of a comparison also compares
     * equal.
     */
    fun isMe(): Boolean {
        return user?.id == PrefUtils.currentUser?.id
                || user?.userName == PrefUtils.currentUser?.userName
    }

    private fun updateCreatorStudioButton() {
        val showCreatorStudioButton =
            PrefUtils.appConfig?.common_config?.show_creator_studio_button == true
        creatorStudioVisible.value = showCreatorStudioButton && isMe() && channelList.isNotEmpty()
    }

    /**
     * Returns without fetching when the user id is null or empty. With the default false it resets
     * to page 1, raises loading and replaces the list. With true it uses the current page and
     * appends.
     */
    fun loadChannelsPage(shouldNotSetPage: Boolean = false) {
        if (user?.id.isNullOrEmpty()) return

        if (!shouldNotSetPage) {
            page = 1
            loading.value = true
        }

        val bodyParams = HashMap<String, String>()
        bodyParams["page"] = page.toString()
        bodyParams["limit"] = "10"
        // The value is a JSON array in string form.
        bodyParams["includeEntities"] = "[\"user\"]"

        // Each call observes a new LiveData on viewLifecycleOwner, so the observer is removed when
        // the view is destroyed. The early return means the empty-id fallback is not reached.
        viewModel.profileUseCase.channelListRepository
            .fetchChannels(user?.id ?: "", bodyParams).observe(viewLifecycleOwner) { channelData ->
                when (channelData?.status) {
                    ResourceStatus.SUCCESS -> {
                        loading.value = false
                        loadingMore.value = false
                        val fetchedChannels = channelData.data
                        if (!fetchedChannels.isNullOrEmpty()) {
                            if (!shouldNotSetPage) {
                                channelList.clear()
                            }
                            channelList.addAll(fetchedChannels)
                            // When appending, the previous page's loader sits before the new
                            // items. Removing the first loader keeps at most one, at the end.
                            channelList.firstOrNull { it.isLoader == true }?.let { channelList.remove(it) }
                            // A full page means more may follow, so a loader item is appended
                            if (fetchedChannels.size >= 10) {
                                channelList.add(Channel(true))
                            }
                            // A copy of the list is assigned, so the StateFlow sees every update
                            // to it.
                            channels.value = ArrayList(channelList)
                            updateCreatorStudioButton()
                        } else if (channelList.isEmpty()) {
                            updateCreatorStudioButton()
                        }
                        showError.value = false
                        errorMessage.value = ""
                    }
                    else -> {
                        // Errors are shown only for page 1. A failed later page just clears the
                        // loading flags and keeps the shown list.
                        if (page == 1) {
                            showError.value = true
                            errorMessage.value = channelData?.message ?: ""
                        }
                        loading.value = false
                        loadingMore.value = false
                        updateCreatorStudioButton()
                    }
                }
            }
    }

}
