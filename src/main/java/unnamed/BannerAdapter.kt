/*
 * Shows a list of banner images in a RecyclerView and turns each tap into navigation plus
 * analytics. The click handler branches on the banner's entityType and entitySubType: it posts
 * OpenIndexEvent or ActionEvent on the EventBus, opens a URL, starts the in-app browser, calls the
 * owner's callback, or triggers the live detail page. After routing, it logs either a
 * catalog-selection event or a link event. The banners list and pageSource are set together by
 * updateBanners. Both the pageName and clickEventName getters derive from pageSource, so taps only
 * report the right page after updateBanners has run.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

/**
 * The callback receives only campaign-link clicks; extraData is forwarded unchanged into every
 * navigation event that takes it.
 */
class BannerAdapter(
    extraData: ExtraData?,
    onClickInterface: BooleanCallback<Pair<*, *>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and replaced wholesale; assigning it directly, rather than through updateBanners,
     * leaves pageSource unchanged and does not notify the RecyclerView.
     */
    var banners: List<HomeBanner> = ArrayList()
    private val onClickInterface: BooleanCallback<Pair<*, *>>
    private val extraData: ExtraData?
    private var pageSource: String = ""

    init {
        this.onClickInterface = onClickInterface
        this.extraData = extraData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself; parent is
        // still passed so the layout params resolve.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.banner_item_view, parent, false)
        return BannerViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Only BannerViewHolder gets an image, but the click listener below is installed on every
        // holder.
        if (holder is BannerViewHolder) {
            // Passes both the compressed URL and the full image URL, with ic_banner_default as the
            // drawable resource.
            ImageUtils.loadUrlIntoView(
                holder.bannerImage,
                banners[i].compressedImage,
                false,
                R.drawable.ic_banner_default,
                banners[i].image,
                false
            )
        }
        // Position i is fixed at bind time, but banners[i] is read when the tap happens, so it
        // reflects the list as it is then.
        holder.itemView.setOnClickListener { v ->
            val banner = banners[i]
            val entityType = banner.entityType
            // A null entityType skips routing entirely but still falls through to the catalog
            // analytics below, since null is not "link".
            if (entityType != null) {
                // Unmatched types or subtypes do nothing here but are still logged. For example,
                // "collection" acts only for "themepage", and the "audioseries" event is built
                // without extraData, unlike its siblings.
                when (entityType) {
                    "collection" -> if (banner.entitySubType == "themepage") {
                        // The theme page event carries a Pair of (entityValue, "") rather than the
                        // bare value used by the other events.
                        EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_THEME_PAGE",
                                Pair(banner.entityValue, ""),
                                "", "", false, extraData
                            )
                        )
                    }

                    "link" -> if ((banner.type == "external")) {
                        // External links go through ShareHelper with the unwrapped Activity; a
                        // null entityValue becomes an empty URL.
                        ShareHelper.openUrl(
                            AppUtils.unwrapActivity(
                                holder
                                    .itemView
                                    .context
                            ),
                            if (banner.entityValue == null) "" else (banner.entityValue)
                        )
                    } else if ((banner.entitySubType == "campaign") &&
                        !PrefUtils.isCampaignHidden
                    ) {
                        // A campaign link is delegated to the owner only while
                        // PrefUtils.isCampaignHidden is false; otherwise it falls to the in-app
                        // browser branch.
                        onClickInterface.onClick(
                            Pair(
                                if (banner.entityValue == null) "" else (banner.entityValue),
                                "bannerCampaignLink"
                            )
                        )
                        // Leaves the lambda early, so delegated campaign clicks skip all analytics
                        // below; hidden-campaign clicks do reach the campaign logging.
                        return@setOnClickListener
                    } else {
                        // Covers every other link subtype, plus campaigns while they are hidden.
                        InAppBrowserActivity.start(
                            AppUtils.unwrapActivity(
                                holder
                                    .itemView.context
                            ),
                            if (banner.entityValue == null) "" else (banner.entityValue),
                            "",
                            null
                        )
                    }

                    "catalog" -> when (banner.entitySubType) {
                        "audiobook" ->
                            EventBus.getDefault().post(
                                OpenIndexEvent(
                                    "OPEN_AUDIO_BOOK_PAGE",
                                    banner.entityValue,
                                    pageName, "", false, extraData
                                )
                            )


                        "audioseries" ->
                            EventBus.getDefault().post(
                                OpenIndexEvent(
                                    "OPEN_AUDIO_SERIES_PAGE",
                                    banner.entityValue,
                                    pageName
                                )
                            )

                        "radio" ->
                            EventBus.getDefault().post(
                                OpenIndexEvent(
                                    "OPEN_RADIO_PAGE",
                                    banner.entityValue,
                                    pageName, "", false, extraData
                                )
                            )


                        else ->
                            EventBus.getDefault().post(
                                OpenIndexEvent(
                                    "OPEN_CATALOG_PAGE",
                                    banner.entityValue,
                                    pageName, "", false, extraData
                                )
                            )
                    }

                    "content" ->
                        EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_CONTENT_PAGE",
                                banner.entityValue,
                                pageName, "", false, extraData
                            )
                        )


                    "livestream" -> if (ConnectionChecker.isConnected()) {
                        EventBus.getDefault().post(ActionEvent(null, 199))
                    } else {
                        // The live detail trigger gets both the derived pageName and the raw
                        // pageSource.
                        LiveTrigger.emitOpenLiveDetailPage(
                            banner.entityValue,
                            null,
                            pageName,
                            pageSource,
                            false,
                            extraData
                        )
                    }

                    "playlist" ->
                        EventBus.getDefault().post(OpenIndexEvent("OPEN_PLAY_LIST_PAGE", banner.entityValue, pageName, "", false, extraData))


                    else -> {}
                }
            }

            // Every non-link banner, including null or unmatched types, is logged as a catalog
            // selection, e.g. "radio_banner_clicked" for pageSource "Radio".
            if (banner.entityType != "link") {
                AnalyticsTracker.logCatalogSelected(
                    clickEventName,
                    banner.entityValue,
                    "",
                    "BannerClick",
                    null,
                    null,
                    null
                )
            }

            // Reached by external links, in-app browser links and hidden campaigns; each logs one
            // session event and one player event.
            if ("link" == banner.entityType) {
                // The session bundle gets at most 100 characters: a 150-character URL is cut to
                // its first 100, while the player bundle below keeps the full value.
                val maxLimit = 100
                val value = banner.entityValue
                val bannerCampaignLink = if (value != null) {
                    if (value.length > maxLimit) value.substring(0, maxLimit) else value
                } else {
                    ""
                }
                if ((banner.entitySubType == "campaign")) {
                    val bundle = Bundle()
                    bundle.putString(
                        "bannerCampaignLink",
                        bannerCampaignLink
                    )
                    // The raw pageSource (for example "ForYou_Page") is logged, not the derived
                    // pageName.
                    bundle.putString("source", pageSource)
                    AnalyticsTracker.logEventWithSession("banner_campaign_clicked", bundle)
                    val playerBundle = Bundle()
                    // The player-side keys use spaces ("banner campaign link") while the session
                    // keys are camel case.
                    playerBundle.putString(
                        "banner campaign link",
                        if (banner.entityValue == null) "" else banner.entityValue
                    )
                    playerBundle.putString("source", pageSource)
                    PlayerAnalytics.trackBundle(
                        "banner campaign clicked",
                        playerBundle
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("bannerAdLink", bannerCampaignLink)
                    bundle.putString("source", pageSource)
                    AnalyticsTracker.logEventWithSession("banner_ad_clicked", bundle)
                    val playerBundle = Bundle()
                    playerBundle.putString(
                        "banner ad link",
                        if (banner.entityValue == null) "" else (banner.entityValue)
                    )
                    playerBundle.putString("source", pageSource)
                    PlayerAnalytics.trackBundle(
                        "banner ad clicked",
                        playerBundle
                    )
                }
            }
        }
    }

    /**
     * pageSource is stored before the list, so rebinding and later taps see the matching page.
     * notifyDataSetChanged rebinds every item without diffing.
     */
    fun updateBanners(bannerData: List<HomeBanner>, pageSource: String) {
        this.pageSource = pageSource
        this.banners = bannerData
        notifyDataSetChanged()
    }

    /**
     * Unknown sources, including the initial "", yield "_banner_clicked"; for example "Audiobook"
     * gives "noicebook_banner_clicked".
     */
    private val clickEventName: String
        get() {
            var clickEventName = ""
            when (pageSource) {
                "Podcast" -> clickEventName = "podcast"
                "Audiobook" -> clickEventName = "noicebook"
                "Radio" -> clickEventName = "radio"
                "Live" -> clickEventName = "live"
                "ForYou_Page" -> clickEventName = "foryou"
            }

            return clickEventName + "_banner_clicked"
        }

    /**
     * For example, "Podcast" maps to "Home_PodCast_Page"; an unmatched source gives "Home__Page".
     */
    private val pageName: String
        get() {
            var eventName = ""
            when (pageSource) {
                "Podcast" -> eventName = "PodCast"
                "Audiobook" -> eventName = "Noicebook"
                "Radio" -> eventName = "Radio"
                "Live" -> eventName = "Live"
                "ForYou_Page" -> eventName = "ForYou"
            }

            return "Home_" + eventName + "_Page"
        }

    /**
     * Count follows whatever list was last assigned, with or without updateBanners.
     */
    override fun getItemCount(): Int {
        return banners.size
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created and reused on every rebind.
         */
        val bannerImage: ImageView = itemView.findViewById<ImageView>(R.id.bannerImageView)
    }
}
