/*
 * Shows a bottom sheet grid of share targets for a channel, playlist, content item, notification
 * payload or live room, then sends the chosen target out through a server share request, optional
 * AppsFlyer link generation and a ShareHelper call. newInstance packs the item into a Share parcel
 * along with a numeric type, a radio flag and an end time. onCreate unpacks these, and
 * onViewCreated builds the option list from the installed apps. A tap either reuses the cached
 * shareLink or calls fetchShareDetails, which fills ids, deep link and text into the same Share
 * object before shareToApp or shareStory runs. trackShare logs analytics for each share type and
 * method.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.share.LinkGenerator
import com.facebook.CallbackManager
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.Playlist
import noice.app.modules.media.model.Share
import noice.app.modules.onboarding.models.ShareRequest
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.utils.PrefUtils

/**
 * State comes only from the arguments bundle (share, shareType, isRadio, endTime), so create the
 * sheet through newInstance and not the bare constructor.
 */
class ShareBottomSheet : BaseBottomSheetFragment() {
    companion object ShareDialogFactory {
        /**
         * Picks the share type code from the runtime type of data: Channel gives 3, Playlist 2,
         * Content and ExoNotificationData 1, LiveRoom 4. Any other value also gives 1 but sets no
         * item field on the Share, so later lookups fall back to empty strings. For example, a
         * Playlist with a cover Uri produces SHARE_TYPE 2 and a Share whose playlist and
         * screenShotUri are both set.
         */
        fun <T> newInstance(
            data: T,
            isRadio: Boolean = false,
            endTime: String?,
            playlistCoverUri: Uri? = null,
            isSelfCurated: Boolean = false
        ): ShareBottomSheet {
            val share = Share()
            val type: Int
            share.isSelfCurated = isSelfCurated
            when (data) {
                is Channel -> {
                    type = 3
                    share.channel = data
                }
                is Playlist -> {
                    type = 2
                    share.playlist = data
                }
                is Content -> {
                    type = 1
                    share.content = data
                }
                is ExoNotificationData -> {
                    type = 1
                    share.exoNotificationData = data
                }
                is LiveRoom -> {
                    type = 4
                    share.liveRoom = data
                }
                else -> {
                    type = 1
                }
            }
            // A non-null cover Uri makes setupShareOptions leave out the copy-link option, and
            // ShareHelper calls receive it as the image.
            share.screenShotUri = playlistCoverUri
            val args = Bundle()
            // These keys must match the ones read back in onCreate.
            args.putParcelable("SHARE_DATA", share)
            args.putInt("SHARE_TYPE", type)
            args.putBoolean("IS_RADIO", isRadio)
            // endTime is always written, even when null, so the containsKey check in onCreate
            // passes for every sheet built here.
            args.putString("endTime", endTime)
            val shareBottomSheet = ShareBottomSheet()
            shareBottomSheet.arguments = args
            return shareBottomSheet
        }
    }

    private lateinit var binding: ShareSheetBinding
    /**
     * Supplies shareContent, the server request that returns the deep link, share id and text.
     */
    private val viewModel: ChannelPodcastViewModel by viewModels()
    private var share: Share? = null
    /**
     * 1 is content or a notification, 2 a playlist, 3 a channel, 4 a live room. It selects the
     * branches in trackShare, fetchShareDetails and shareStory.
     */
    private var shareType = 1
    private var isRadio = false
    private var endTime: String? = null
    /**
     * Set only after a successful AppsFlyer response, and once set it makes later taps skip the
     * server request. It stays null when link generation is off or fails, so each tap then fetches
     * again.
     */
    private var shareLink: String? = null
    private val shareItems = ArrayList<ShareOption>()
    /**
     * Checked in this order. Installed apps add their options in the same order, after the
     * optional copy-link entry and before the trailing more entry.
     */
    private val appPackages = arrayListOf(
        "com.whatsapp",
        "com.instagram.android",
        "com.facebook.katana",
        "com.facebook.lite",
        "org.telegram.messenger",
        "jp.naver.line.android",
        "com.twitter.android"
    )
    private lateinit var mContext: Context
    /**
     * Receives the Facebook share result via onActivityResult and passes it to the ShareHelper
     * callback.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Only a success response counts as an fb_feed share. Every response dismisses the sheet, so
     * the feed path closes here instead of in shareToApp.
     */
    private val shareCallback: BooleanCallback<String> = object : BooleanCallback<String> {
        override fun onResult(response: String) {
            when (response) {
                "success" -> { trackShare("fb_feed") }
            }
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for ShareHelper, tracking and resources; it must not be used before attach.
        mContext = context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the Facebook SDK never reports the share result and
        // shareCallback never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.containsKey("endTime") == true) {
            endTime = arguments?.getString("endTime")
        }
        share = arguments?.getParcelable("SHARE_DATA")
        // Bundle.getInt returns 0 for an absent key, so the fallback of 1 applies only when
        // arguments itself is null.
        shareType = arguments?.getInt("SHARE_TYPE") ?: 1
        isRadio = arguments?.getBoolean("IS_RADIO", false) ?: false
        // The dialog style must be set before the dialog is created, which is why it is done here
        // and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareSheetBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Copies the radio flag into the Share. trackShare's type-1 branch reads share.isRadio to
        // choose between radio and content events.
        share?.isRadio = isRadio
    }

    private fun setupViews() {
        binding.closeButton.setOnClickListener { dismiss() }
        setupShareOptions()
    }

    /**
     * Turns the option key into two labels: underscores become spaces for shareMethod, and
     * copy_link is renamed for the analytics channel. For example, fb_feed gives "fb feed" for
     * both labels, while copy_link gives "copy link" and "clipboard". The event set then depends
     * on shareType, and for channels and notifications also on the radio flag.
     */
    private fun trackShare(method: String) {
        val shareMethod = method.replace("_", " ")
        val channelName = if (method == "copy_link") "clipboard" else shareMethod
        when (shareType) {
            3 -> {
                // Uses the argument flag directly, while the type-1 branch reads the copy stored
                // in the Share.
                if (isRadio) {
                    AnalyticsUtil.logCatalogEvent(
                        "radio_shared",
                        share?.channel?.id,
                        share?.channel?.title ?: "",
                        channelName
                    )
                    PlayerAnalytics.trackRadioShare("radio shared", shareMethod, share)
                    EventTracker.trackRadioEvent(mContext, "radio shared", shareMethod, share)
                } else {
                    AnalyticsUtil.logCatalogEvent(
                        "catalog_shared",
                        share?.channel?.id,
                        share?.channel?.title ?: "",
                        channelName
                    )
                    PlayerAnalytics.trackShareCatalog(
                        "content shared",
                        share?.channel?.type ?: "",
                        shareMethod,
                        share,
                        shareType
                    )
                    EventTracker.trackShareDetails(
                        mContext,
                        "content shared",
                        share?.channel?.type ?: "",
                        shareMethod,
                        share,
                        shareType
                    )
                }
            }
            1 -> {
                // Notification payloads report their own catalog id and title, while plain content
                // items report their channel's id and title.
                if (share?.exoNotificationData != null) {
                    if (share?.isRadio == true) {
                        AnalyticsUtil.logRadioEvent(
                            share?.exoNotificationData?.catalogId,
                            "radio_shared",
                            share?.exoNotificationData?.catalogTitle ?: "",
                            share?.exoNotificationData?.id ?: "",
                            share?.exoNotificationData?.title ?: "",
                            channelName
                        )
                        PlayerAnalytics.trackRadioShare("radio shared", shareMethod, share)
                        EventTracker.trackRadioEvent(mContext, "radio shared", shareMethod, share)
                    } else {
                        AnalyticsUtil.logContentEvent(
                            share?.exoNotificationData?.entitySubType,
                            "content_shared",
                            share?.exoNotificationData?.catalogId ?: "",
                            share?.exoNotificationData?.catalogTitle ?: "",
                            channelName,
                            share?.exoNotificationData?.title ?: ""
                        )
                        PlayerAnalytics.trackShareCatalog(
                            "content shared",
                            share?.content?.catalogType ?: "",
                            shareMethod,
                            share,
                            shareType
                        )
                        EventTracker.trackShareDetails(
                            mContext,
                            "content shared",
                            share?.content?.catalogType ?: "",
                            shareMethod,
                            share,
                            shareType
                        )
                    }
                } else {
                    AnalyticsUtil.logContentEvent(
                        share?.content?.entityType,
                        "content_shared",
                        share?.content?.channel?.id ?: "",
                        share?.content?.channel?.title ?: "",
                        channelName,
                        share?.content?.title ?: ""
                    )
                    PlayerAnalytics.trackShareCatalog(
                        "content shared",
                        share?.content?.catalogType ?: "",
                        shareMethod,
                        share,
                        shareType
                    )
                    EventTracker.trackShareDetails(
                        mContext,
                        "content shared",
                        share?.content?.catalogType ?: "",
                        shareMethod,
                        share,
                        shareType
                    )
                }
            }
            // Playlists are logged to analytics only; they send no PlayerAnalytics or
            // EventTracker events.
            2 -> {
                AnalyticsUtil.logPlaylistEvent(
                    "playlist",
                    "playlist_shared",
                    share?.playlist?.title ?: "",
                    share?.playlist?.id ?: "",
                    share?.playlist?.user?.displayName ?: "",
                    channelName
                )
            }
            4 -> {
                // Live rooms log a custom bundle of room, host and schedule fields, with empty
                // strings for any missing value.
                AnalyticsUtil.logEvent("live_room_shared", Bundle().apply {
                    putString("roomName", share?.liveRoom?.title ?: "")
                    putString("roomId", share?.liveRoom?.id ?: "")
                    putString("hostUserId", share?.liveRoom?.roomHost?.user?.id ?: "")
                    putString("schedule", share?.liveRoom?.scheduledTime ?: "")
                    putString("channelSelected", channelName)
                    putString("hostName", share?.liveRoom?.roomHost?.user?.userName ?: "")
                })
                PlayerAnalytics.trackLiveRoom("live room shared", shareMethod, share)
                EventTracker.trackLiveRoomAction(mContext, "live room shared", shareMethod, share)
            }
        }
    }

    /**
     * Runs once per view creation and appends to shareItems. Instagram and the full Facebook app
     * each contribute two options, a stories entry and a direct or feed entry, and the more entry
     * always comes last. For example, with only Telegram installed and no screenshot, the grid
     * shows copy link, telegram and more.
     */
    private fun setupShareOptions() {
        if (share?.screenShotUri == null)
            shareItems.add(
                ShareOption(
                    R.drawable.ic_copy_link_round,
                    getString(R.string.copy_link),
                    "clipboard"
                )
            )

        appPackages.forEach {
            // Apps that are not installed add nothing, so the grid may hold only the copy link and
            // more entries.
            if (AppUtils.isPackageInstalled(mContext, it)) {
                when (it) {
                    "org.telegram.messenger" -> shareItems.add(
                        ShareOption(
                            R.drawable.ic_telegram,
                            getString(R.string.telegram),
                            "telegram"
                        )
                    )
                    "com.whatsapp" -> shareItems.add(
                        ShareOption(
                            R.drawable.ic_whatsapp,
                            getString(R.string.whatsapp),
                            "whatsapp"
                        )
                    )
                    "jp.naver.line.android" -> shareItems.add(
                        ShareOption(
                            R.drawable.ic_line,
                            getString(R.string.line),
                            "line"
                        )
                    )
                    "com.instagram.android" -> {
                        shareItems.add(
                            ShareOption(
                                R.drawable.ic_share_circle,
                                getString(R.string.stories),
                                "instagram_stories"
                            )
                        )
                        shareItems.add(
                            ShareOption(
                                R.drawable.ic_instagram,
                                getString(R.string.instagram_direct),
                                "instagram_direct"
                            )
                        )
                    }
                    "com.twitter.android" -> {
                        shareItems.add(
                            ShareOption(
                                R.drawable.ic_twitter,
                                getString(R.string.twitter),
                                "twitter"
                            )
                        )
                    }
                    "com.facebook.katana" -> {
                        shareItems.add(
                            ShareOption(
                                R.drawable.ic_facebook_story,
                                getString(R.string.stories),
                                "fb_stories"
                            )
                        )
                        shareItems.add(
                            ShareOption(
                                R.drawable.ic_facebook,
                                getString(R.string.news_feed),
                                "fb_feed"
                            )
                        )
                    }
                    "com.facebook.lite" -> shareItems.add(
                        ShareOption(
                            R.drawable.ic_facebook_lite,
                            getString(R.string.facebook_lite),
                            "fb_lite_feed"
                        )
                    )
                }
            }
        }

        shareItems.add(ShareOption(R.drawable.ic_more_round, getString(R.string.more), "more"))
        // With a cached link, story keys go to shareStory and the other keys go to shareToApp with
        // that link. Without one, every key goes to fetchShareDetails, which picks the path after
        // the server replies.
        val adapter = ShareOptionAdapter(shareItems, object : BooleanCallback<ShareOption> {
            override fun onResult(data: ShareOption) {
                when (data.type) {
                    "fb_stories" -> {
                        if (shareLink.isNullOrEmpty()) {
                            fetchShareDetails("fb_stories")
                        } else {
                            shareStory("fb_stories")
                            dismiss()
                        }
                    }
                    "instagram_stories" -> {
                        if (shareLink.isNullOrEmpty()) {
                            fetchShareDetails("instagram_stories")
                        } else {
                            shareStory("instagram_stories")
                            dismiss()
                        }
                    }
                    "fb_lite_feed",
                    "fb_feed",
                    "instagram_direct",
                    "line",
                    "whatsapp",
                    "telegram",
                    "twitter",
                    "clipboard",
                    "more" -> {
                        if (shareLink.isNullOrEmpty()) fetchShareDetails(data.type)
                        else {
                            shareToApp(data.type, shareLink)
                        }
                    }
                }
            }
        })
        binding.apply {
            recyclerView.adapter = adapter
            // Four options per row in a vertical grid.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    mContext.resources.getDimensionPixelSize(R.dimen.dp16),
                    6
                )
            )
        }
    }

    // Builds an AppsFlyer link for the share and hands it to the selected app once generated
    private fun generateDeepLink(type: String) {
        // If the application has no link generator, this returns without sharing, and the tap
        // produces nothing further. The parameters come from the Share fields that
        // fetchShareDetails has just written, plus the platform and either the logged-in user id
        // or the guest id. The server deep link becomes the web fallback, and the campaign is
        // entityType plus "_share", for example "playlist_share".
        val linkGenerator = BaseApplication.getInstance().getLinkGenerator() ?: return
        linkGenerator.addParameter("deep_link_value", share?.id)
        linkGenerator.addParameter("deep_link_sub1", share?.entityType)
        linkGenerator.addParameter("deep_link_sub2", share?.entitySubType)
        linkGenerator.addParameter("deep_link_sub3", DeviceInfo.getPlatform(DeviceInfo.isTvDevice(mContext)))
        linkGenerator.addParameter(
            "deep_link_sub4",
            (if (PrefUtils.isLoggedIn()) PrefUtils.getUser()
                ?.id else PrefUtils.getGuestId()) ?: ""
        )
        linkGenerator.addParameter("is_retargeting", "true")
        linkGenerator.addParameter("af_web_dp", share?.deepLink)
        linkGenerator.addParameter("af_dp", "noice://app/")
        linkGenerator.addParameter("pid", "mobile_share")
        linkGenerator.setCampaign("${share?.entityType}_share")
        linkGenerator.setChannel("mobile_share")
        // The result arrives asynchronously in the listener built by createResponseListener.
        linkGenerator.generateLink(BaseApplication.getAppContext(), createResponseListener(type))
    }

    /**
     * For every type except the two Facebook feed types, the generated link replaces the server
     * deep link inside the server text. For example, text "Listen at D" with deepLink D becomes
     * "Listen at G". Feed types get the bare generated link. On error, the share goes ahead with
     * no link, so shareToApp falls back to the server text or deep link.
     */
    private fun createResponseListener(type: String): LinkGenerator.ResponseListener {
        return object : LinkGenerator.ResponseListener {
            override fun onResponse(generatedLink: String?) {
                val link = if (type != "fb_feed" && type != "fb_lite_feed") {
                    share?.text?.replace(
                        share?.deepLink ?: "",
                        generatedLink ?: ""
                    )
                } else generatedLink
                // Caching here lets the next tap skip both the server call and link generation.
                shareLink = link
                shareToApp(type, link)
            }

            override fun onResponseError(error: String?) {
                shareToApp(type)
            }
        }
    }

    /**
     * Derives a reference id, type and subtype from shareType and writes them into the Share for
     * generateDeepLink. It asks the server only when all three are non-empty; otherwise the tap
     * does nothing. For example, a playlist with id p1 gives (p1, playlist, playlist).
     */
    private fun fetchShareDetails(type: String) {
        var referenceId = ""
        var referenceType = ""
        var referenceSubType = ""
        when (shareType) {
            1 -> {
                // Content takes priority. A notification whose entityType is catalog shares its
                // catalog id, and any other notification shares its own id as content.
                when {
                    share?.content != null -> {
                        referenceId = share?.content?.id ?: ""
                        referenceSubType = share?.content?.channel?.type ?: ""
                        referenceType = "content"
                    }
                    share?.exoNotificationData?.entityType == "catalog" -> {
                        referenceId = share?.exoNotificationData?.catalogId ?: ""
                        referenceSubType = share?.exoNotificationData?.entitySubType ?: ""
                        referenceType = "catalog"
                    }
                    else -> {
                        referenceId = share?.exoNotificationData?.id ?: ""
                        referenceSubType = share?.exoNotificationData?.entitySubType ?: ""
                        referenceType = "content"
                    }
                }
            }
            2 -> {
                referenceId = share?.playlist?.id ?: ""
                referenceType = "playlist"
                referenceSubType = "playlist"
            }
            3 -> {
                referenceId = share?.channel?.id ?: ""
                referenceSubType = share?.channel?.type ?: ""
                referenceType = "catalog"

            }
            4 -> {
                referenceId = share?.liveRoom?.id ?: ""
                referenceType = "livestream"
                referenceSubType = "livestream"
            }

        }

        share?.id = referenceId
        share?.entityType = referenceType
        share?.entitySubType = referenceSubType
        // A channel or content item without a channel type leaves the subtype empty, so the
        // request is skipped.
        if (!referenceId.isNullOrEmpty() && !referenceType.isNullOrEmpty() && !referenceSubType.isNullOrEmpty()) {
            // The loading state stays until the first emission, and every emission hides it.
            binding.errorView.showLoading()
            val shareRequest = ShareRequest(
                entityId = referenceId,
                entityType = referenceType,
                entitySubType = referenceSubType,
                channel = type
            )
            // Observed with the fragment as lifecycle owner, so each emission reruns the branch
            // below.
            viewModel.shareContent(shareRequest, isRadio, endTime).observe(this) {
                binding.errorView.hide()
                if (it.status == ResourceStatus.SUCCESS) {
                    // These fields feed shareToApp, shareStory and generateDeepLink, replacing
                    // whatever an earlier tap stored.
                    share?.deepLink = it.data?.deepLink
                    share?.shareId = it.data?.shareId
                    share?.text = it.data?.text
                    when (type) {
                        "fb_stories" -> {
                            shareStory("fb_stories")
                            dismiss()
                        }
                        "instagram_stories" -> {
                            shareStory("instagram_stories")
                            dismiss()
                        }
                        "clipboard",
                        "fb_feed",
                        "fb_lite_feed",
                        "twitter",
                        "telegram",
                        "line",
                        "whatsapp",
                        "instagram_direct",
                        "more" -> {
                            // When the remote config flag is true, the link goes through AppsFlyer
                            // first; otherwise the server text or deep link is shared directly. A
                            // missing config or share_config counts as off.
                            val config = PrefUtils.getAppConfig()
                            val enableAppsflyer = config?.share_config?.enable_appsflyer_deferred_deep_link_android == true
                            if ((enableAppsflyer
                            )) generateDeepLink(type)
                            else shareToApp(type)

                        }
                        else -> {}
                    }
                } else {
                    // On failure the sheet stays open, so the user can pick another option, which
                    // sends a fresh request.
                    AppUtils.showSnackBar(
                        binding,
                        mContext.getString(R.string.unable_to_share)
                    )
                }
            }
        }
    }

    /**
     * A given link takes priority. Otherwise the server text is used, or the deep link when the
     * text is null or empty. Every target except fb_feed is tracked and dismissed here immediately
     * after the handoff. WhatsApp and the clipboard receive the Share and the link unchanged.
     */
    private fun shareToApp(type: String, link: String? = null) {
        when (type) {
            "fb_feed" -> {
                // The feed gets the link or the deep link, never the message text. Tracking and
                // dismissal for it happen in shareCallback.
                val feedLink = link ?: share?.deepLink ?: ""
                ShareHelper.shareToFacebook(
                    mContext,
                    feedLink,
                    share?.screenShotUri,
                    callbackManager,
                    shareCallback
                )
            }
            "fb_lite_feed" -> {
                trackShare("fb_lite_feed")
                val shareText =
                    if (share?.text.isNullOrEmpty()) share?.deepLink ?: "" else share?.text ?: ""
                ShareHelper.shareToPlatform(
                    mContext,
                    "com.facebook.lite",
                    link ?: shareText,
                    share?.screenShotUri
                )
                dismiss()
            }
            "whatsapp" -> {
                trackShare("whatsapp")
                ShareHelper.shareToWhatsApp(
                    mContext,
                    share,
                    link,
                    share?.screenShotUri
                )
                dismiss()

            }
            "instagram_direct" -> {
                trackShare("instagram_direct")
                val shareText =
                    if (share?.text.isNullOrEmpty()) share?.deepLink ?: "" else share?.text ?: ""
                ShareHelper.shareToPlatform(
                    mContext,
                    "com.instagram.android",
                    link ?: shareText,
                    share?.screenShotUri
                )
                dismiss()
            }
            "line" -> {
                trackShare("line")
                val shareText =
                    if (share?.text.isNullOrEmpty()) share?.deepLink ?: "" else share?.text ?: ""
                ShareHelper.shareToPlatform(
                    mContext,
                    "jp.naver.line.android",
                    link ?: shareText,
                    share?.screenShotUri
                )
                dismiss()

            }
            "twitter" -> {
                trackShare("twitter")
                val shareText =
                    if (share?.text.isNullOrEmpty()) share?.deepLink ?: "" else share?.text ?: ""
                ShareHelper.shareToPlatform(
                    mContext,
                    "com.twitter.android",
                    link ?: shareText,
                    share?.screenShotUri
                )
                dismiss()
            }
            "telegram" -> {
                trackShare("telegram")
                val shareText =
                    if (share?.text.isNullOrEmpty()) share?.deepLink ?: "" else share?.text ?: ""
                ShareHelper.shareToPlatform(
                    mContext,
                    "org.telegram.messenger",
                    link ?: shareText,
                    share?.screenShotUri
                )
                dismiss()
            }
            "clipboard" -> {
                // Tracked as copy_link, so trackShare reports the channel as clipboard.
                trackShare("copy_link")
                ShareHelper.copyDeeplink(
                    mContext,
                    share,
                    link
                )
                dismiss()
            }
            "more" -> {
                trackShare("more")
                val shareText =
                    if (share?.text.isNullOrEmpty()) share?.deepLink ?: "" else share?.text ?: ""
                // The chooser also receives shareType and the radio flag, alongside the text.
                ShareHelper.shareWithChooser(
                    mContext,
                    link ?: shareText,
                    share,
                    shareType,
                    isRadio
                )
                dismiss()
            }
        }
    }

    /**
     * Stores the platform key in socialMediaType, then picks a ShareHelper call by shareType, with
     * notification payloads using shareThumbnail. A shareType outside 1 to 4 sends nothing. No
     * trackShare call is made on this path.
     */
    private fun shareStory(platform: String) {
        share?.socialMediaType = platform
        when (shareType) {
            1 -> {
                if (share?.exoNotificationData != null) ShareHelper.shareThumbnail(mContext, share)
                else ShareHelper.shareContent(mContext, share)
            }
            2 -> ShareHelper.sharePlaylist(mContext, share)
            3 -> ShareHelper.shareChannel(mContext, share)
            4 -> ShareHelper.shareLiveRoom(mContext, share)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The tag argument is not used; the class's simple name is always the tag.
        // commitAllowingStateLoss lets the sheet be added even after the host has saved its state.
        val ft = manager.beginTransaction()
        ft.add(this, ShareBottomSheet::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }
}
