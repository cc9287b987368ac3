/*
 * Builds an episode-detail fragment from a Bundle of arguments and handles taps on its catalog
 * controls: opening the catalog page, sharing, refreshing, opening comments, following or
 * unfollowing the catalog, and showing the catalog's episode list. Every handler reads the shared
 * `content` and `extraData` fields through nullable chains, so missing data turns into empty
 * strings or "null" text rather than an error. Following flips `followValue` between 0.0 and 1.0,
 * updates the follower count and button, and logs the change to several analytics loggers. It then
 * sends a MediaAction through the ChannelPodcastViewModel shared with the parent fragment. Catalog
 * pages open through the default EventBus, and episode lists through a transaction on the parent
 * fragment's child manager.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import noice.app.exoplayer.PlayerManager
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.model.ads.AdsResponse
import noice.app.model.user.User
import noice.app.modules.chat.model.PinComment
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.utils.PrefUtils
import noice.app.enums.UserAction
import noice.app.R
import org.greenrobot.eventbus.EventBus

class EpisodeDetailFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener {

    companion object {
        private const val EPISODE_ID = "EPISODE_ID"
        private const val SOURCE = "SOURCE"
        private const val PLAY_CONTENT_DIRECTLY = "PLAY_CONTENT_DIRECTLY"
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val PAGE_SOURCE = "PAGE_SOURCE"

        /**
         * The five argument keys are the private constants above; a null `data` is stored as a
         * null Parcelable, so whatever reads EXTRA_DATA must accept null.
         */
        fun newInstance(episodeId: String, source: String, pageSource: String,
                        playContentDirectly: Boolean, data: ExtraData?): EpisodeDetailFragment {
            return EpisodeDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(SOURCE, source)
                    putString(EPISODE_ID, episodeId)
                    putParcelable(EXTRA_DATA, data)
                    putString(PAGE_SOURCE, pageSource)
                    putBoolean(PLAY_CONTENT_DIRECTLY, playContentDirectly)
                }
            }
        }
    }

    lateinit var binding: EpisodeDetailBinding
    lateinit var ctx: Context

    var content: Content? = null
    var extraData: ExtraData? = null
    var pinComment: PinComment? = null
    var notificationData: ExoNotificationData? = null
    /**
     * Follow state of the catalog: any value above zero counts as followed, and onFollowClicked
     * only ever writes 0.0 or 1.0.
     */
    var followValue: Double = 0.0
    var adsResponse: AdsResponse? = null
    var pageSource: String = ""

    /**
     * A one-element list holding the Android notification permission name.
     */
    private val permissions: ArrayList<String> =
        arrayListOf("android.permission.POST_NOTIFICATIONS")
    var playerController: PermissionManager? = null

    /**
     * Scoped to the parent fragment, so this fragment shares one ChannelPodcastViewModel instance
     * with its parent; requireParentFragment throws IllegalStateException if the fragment is not
     * hosted inside another fragment when the model is first used.
     */
    private val channelViewModel: ChannelPodcastViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    private val userProfileViewModel: UserProfileViewModel by viewModels ()

    var users : ArrayList<User> = arrayListOf()

    private var episodeId: String = ""
    private var source: String? = null
    private var playContentDirectly = false
    var isLoading = false
    private var hasLoaded = false
    private var selectedPosition: Int = -1
    private var playerCallback: PlayerManager.Callback? = null

    private var creatorAdapter: UserListAdapter? = null
    private var commentAdapter: CommentAdapter? = null
    private var commentSheet: CommentSheet? = null
    private var episodeAdapter: EpisodeAdapter? = null
    private var comments = arrayListOf<Comment>()
    private var isExpanded: Boolean = true

    private var bottomSheet: com.google.android.material.bottomsheet.b? = null

    private fun onOpenPageClicked(view: View) {
        // Only the event name depends on the catalog type. The id and page name are built the same
        // way in every branch: id.toString() turns a missing id into "null", and type + "_Page"
        // gives e.g. "audiobook_Page", or "null_Page" with no catalog.
        val bundle = when (content?.catalog?.type) {
            "audiobook" -> {
                OpenIndexEvent(
                    "OPEN_AUDIO_BOOK_PAGE", content?.catalog?.id.toString(),
                    content?.catalog?.type + "_Page",
                    extraData = extraData
                )
            }
            "audioseries" -> {
                OpenIndexEvent(
                    "OPEN_AUDIO_SERIES_PAGE", content?.catalog?.id.toString(),
                    content?.catalog?.type + "_Page",
                    extraData = extraData
                )
            }
            else -> {
                OpenIndexEvent(
                    "OPEN_CATALOG_PAGE", content?.catalog?.id.toString(),
                    content?.catalog?.type + "_Page",
                    extraData = extraData
                )
            }
        }
        // Posting on the default bus hands navigation to whichever subscriber handles
        // OpenIndexEvent; nothing comes back to this fragment.
        EventBus.getDefault().post(bundle)
    }

    private fun onShareClicked(view: View) {
        // Sharing needs a connection; offline the sheet is never created and a toast explains why.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            val share = ShareBottomSheet.newInstance(content, false, null)
            share.show(childFragmentManager, "share")
        } else {
            DeviceInfo.showToast(binding, ctx.getString(R.string.this_action_requires_internet))
        }
    }

    fun onRefreshClicked() {
        refreshContent()
    }

    fun onResetClicked() {
        DeviceInfo.hideKeyboardFromActivity(ctx)
        openCommentSheet()
    }

    private fun onFollowClicked(view: View) {
        // The checks run in order, so an offline user sees the connection toast even when logged
        // out, and the login dialog appears only with a connection.
        when {
            !NetworkUtils.isNetworkAvailable(ctx) ->
                DeviceInfo.showToast(binding, ctx.getString(R.string.this_action_requires_internet))

            !PrefUtils.isLoggedIn() -> {
                val loginDialogData = LoginDialogProvider.getLoginDialogData("login-on-subscribe-catalog")
                DeviceInfo.getBaseActivity(ctx)?.showLoginDialog(loginDialogData = loginDialogData)
            }

            else -> {
                var action: MediaAction
                // Toggle: a followed catalog (followValue 1.0) yields 0.0, an unfollowed one
                // yields 1.0. Only a follow (1.0) on API 33 and later is gated by the permission
                // check below.
                var isFollow: Double = if (followValue > 0) 0.0 else 1.0
                // On Android 13+ following needs the notification permission first
                if(Build.VERSION.SDK_INT >= 33 && isFollow == 1.0){
                    // With no permission controller the check is skipped. When permissions are
                    // missing, the method returns before followValue changes, so nothing is logged
                    // or sent and the user has to tap again after the request.
                    playerController?.let {
                        if(!it.allPermissionsGranted()){
                            it.requestNextPermission()
                            return
                        }
                    }
                }

                // followValue is updated before updateFollowers and updateFollowButton because
                // both read it to pick the new count and label.
                followValue = isFollow

                val eventName = if (isFollow == 0.0) "catalog unfollowed" else "catalog followed"
                // Both loggers receive the same keys. Genres with no name are sent as empty
                // strings, and a missing genre list becomes an empty list.
                CounterAnalytics.logEvent(eventName, Bundle().apply {
                    putString("vertical", content?.catalog?.type ?: "")
                    putString("catalog title", content?.catalog?.title ?: "")
                    putString("catalog id", content?.catalogId ?: "")
                    putStringArrayList("genre", ArrayList(content?.genres?.map { it.name ?: "" } ?: ArrayList()))
                    putString("catalog source", content?.source ?: "")
                    putString("image url", content?.catalog?.image ?: "")
                    putString("content id", content?.id ?: "")
                })
                DetailAnalytics.logEvent(ctx, eventName, Bundle().apply {
                    putString("vertical", content?.catalog?.type ?: "")
                    putString("catalog title", content?.catalog?.title ?: "")
                    putString("catalog id", content?.catalogId ?: "")
                    putStringArrayList("genre", ArrayList(content?.genres?.map { it.name ?: "" } ?: ArrayList()))
                    putString("catalog source", content?.source ?: "")
                    putString("image url", content?.catalog?.image ?: "")
                    putString("content id", content?.id ?: "")
                })

                updateFollowers()
                updateFollowButton()

                if (!PrefUtils.isLoggedIn()) {
                    // The user id comes from the guest id on the logged-out branch and from the
                    // stored user details otherwise; id.toString() yields "null" when no details
                    // are stored.
                    action = MediaAction(
                        UserAction.FOLLOW.action,
                        isFollow,
                        content?.catalog?.id,
                        "catalog",
                        PrefUtils.getGuestId(),
                        content?.catalog?.type,
                        null
                    )

                } else {
                    action = MediaAction(
                        UserAction.FOLLOW.action,
                        isFollow,
                        content?.catalog?.id,
                        "catalog",
                        PrefUtils.getUserDetails()?.id.toString(),
                        content?.catalog?.type,
                        null
                    )

                }

                // The third logger takes an underscore event name rather than the spaced name used
                // above.
                var analyticsAction = (if(isFollow == 0.0){"catalog_unfollowed"} else {"catalog_followed"})
                AnalyticsLogger.logCatalogView(
                    contentType = "catalog",
                    actions = analyticsAction,
                    itemId = content?.catalog?.id,
                    itemName = content?.catalog?.title ?: "",
                    source = "podcast_page",
                )

                // trackFollowEvent sees the same MediaAction that is sent to the view model.
                trackFollowEvent(action)

                // The result is observed with the view lifecycle, so CommunityFollowUpdater stops
                // receiving updates once the view is destroyed.
                channelViewModel.performAction(action).observe(
                    viewLifecycleOwner,
                    CommunityFollowUpdater(this)
                )
            }
        }
    }

    private fun onCloseClicked(view: View) = openCommentSheet()

    private fun onShowEpisodesClicked(view: View) {
        val fragment: Fragment
        val tag: String
        // Audiobooks open EpisodeListFragment with the "Terdahulu" filter. Other catalogs first
        // get selectedFilter written on the shared catalog object ("Terdahulu" for audioseries,
        // "Terbaru" otherwise) and then open PodCastPagerFragment, whose title and id fall back to
        // "null" text.
        if (content?.catalog?.type == "audiobook") {
            tag = EpisodeListFragment::class.java.simpleName
            fragment = EpisodeListFragment.newInstance("AUDIO_BOOK_PAGE", "Terdahulu", content?.catalog, 0, extraData = extraData)
        } else {
            content?.catalog?.selectedFilter = if (content?.catalog?.type == "audioseries") "Terdahulu" else "Terbaru"
            tag = PodCastPagerFragment::class.java.simpleName
            fragment = PodCastPagerFragment.newInstance(content?.catalog?.title.toString(),
                content?.catalog?.id.toString(), true, content?.catalog, extraData)
        }

        // The transaction runs on the parent fragment's child manager, with the new fragment's
        // class simple name as the back-stack tag; without a parent fragment the whole chain is
        // skipped and nothing happens.
        parentFragment?.childFragmentManager?.beginTransaction()?.let { transaction ->
            transaction.b(R.id.homeContainer, fragment)?.addToBackStack(tag)?.j()
        }
    }

}
