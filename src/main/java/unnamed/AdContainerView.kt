/*
 * A FrameLayout that creates Ad Manager banner views, maps a size string to an SDK ad size and
 * loads each view with custom targeting built from the stored user, genre and screen vertical.
 * loadBannerAd builds a fresh ad view and adds it to a caller's container. loadSegmentAd reuses
 * one ad view per adapter position from adsMap and mounts it in the view holder's item view. Both
 * log "ad_requested" when a load is sent and "ad_rendered" on impression. Only the two-argument
 * constructor sets adsMap, so loadSegmentAd needs that constructor.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.utils.PrefUtils
import java.util.Calendar

class AdContainerView : FrameLayout {
    lateinit var binding: AdLayoutBinding
    private lateinit var ctx: Context
    /**
     * Ad views keyed by adapter position; the map is passed in by the caller, so its entries
     * outlive this view.
     */
    private lateinit var adsMap: HashMap<Int, AdManagerAdView>

    /**
     * Wraps the inflated binding root; loadSegmentAd treats its itemView as a ViewGroup.
     */
    lateinit var viewHolder: AdViewHolder

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, adsMap: HashMap<Int, AdManagerAdView>) : super(context) {
        initViews(context)
        this.adsMap = adsMap
    }

    private fun initViews(context: Context) {
        ctx = context
        // Inflated with attachToRoot false, so the layout is not added to this FrameLayout and is
        // reached only through viewHolder.
        binding = AdLayoutBinding.inflate(LayoutInflater.from(ctx), this, false)
        viewHolder = AdViewHolder(binding)
    }

    fun loadBannerAd(
        size: String?,
        adId: String?,
        viewGroup: ViewGroup,
        genres: String,
        vertical: String
    ) {
        // A null or unmatched size string leaves INVALID in place.
        var adSize: AdSize = AdSize.INVALID
        when (size) {
            noice.app.enums.AdSize.BANNER.size -> {
                adSize = AdSize.BANNER
            }
            noice.app.enums.AdSize.LARGE_BANNER.size -> {
                adSize = AdSize.LARGE_BANNER
            }
            noice.app.enums.AdSize.MEDIUM_RECTANGLE.size -> {
                adSize = AdSize.MEDIUM_RECTANGLE
            }
            noice.app.enums.AdSize.FULL_BANNER.size -> {
                adSize = AdSize.FULL_BANNER
            }
        }
        val adManagerAdView = AdManagerAdView(ctx)
        // The size, unit id and request are set only while the view has no size yet.
        if (adManagerAdView.adSize == null) {
            adManagerAdView.adSize = adSize
            // A null ad id becomes an empty unit id.
            adManagerAdView.adUnitId = adId ?: ""

            val adRequest = AdManagerAdRequest.Builder()
            val user = PrefUtils.instance.user
            // Gender and age targeting are added only when a user with a gender is stored; genre
            // and vertical are always sent.
            if (user != null && user.gender != null) {
                adRequest.addCustomTargeting("gender", user.gender.toString())
                adRequest.addCustomTargeting("age", getAge(user.dob).toString())
            }
            adRequest.addCustomTargeting("genre", genres)
            adRequest.addCustomTargeting("vertical", AppUtils.instance.getContentTypeForScreen(vertical))
            adManagerAdView.loadAd(adRequest.build())
            // The view is added to the caller's container only inside this branch, after loadAd.
            viewGroup.addView(adManagerAdView)
            AnalyticsTracker.logEventWithSession("ad_requested", Bundle().apply {
                putString("adMediaType", "image")
            })
        }
        // Set after loadAd; on impression it logs the response id, or an empty string when no
        // response info exists.
        adManagerAdView.adListener = object : AdListener() {
            override fun onAdImpression() {
                val paramsBundle = Bundle().apply {
                    putString("responseId", adManagerAdView.responseInfo?.responseId ?: "")
                    putString("adMediaType", "image")
                }
                AnalyticsTracker.logEventWithSession(
                    "ad_rendered",
                    paramsBundle
                )
            }
        }
    }

    fun loadSegmentAd(homeSegment: HomeSegment?, adapterPosition: Int, vertical: String) {
        // Null when the segment or its view options are null, which leads to INVALID below.
        val size: String? = homeSegment?.viewOptions?.size
        var adSize: AdSize = AdSize.INVALID
        when (size) {
            noice.app.enums.AdSize.BANNER.size -> {
                adSize = AdSize.BANNER
            }
            noice.app.enums.AdSize.LARGE_BANNER.size -> {
                adSize = AdSize.LARGE_BANNER
            }
            noice.app.enums.AdSize.MEDIUM_RECTANGLE.size -> {
                adSize = AdSize.MEDIUM_RECTANGLE
            }
            noice.app.enums.AdSize.FULL_BANNER.size -> {
                adSize = AdSize.FULL_BANNER
            }
        }
        // One ad view is kept per adapter position and reused across binds
        if (!adsMap.containsKey(adapterPosition)) {
            adsMap[adapterPosition] = AdManagerAdView(ctx)
        }
        // Clearing the item view and detaching the ad view from its old parent come first, because
        // Android rejects adding a view that already has a parent.
        val adManagerAdView = adsMap[adapterPosition]
        if (adManagerAdView != null) {
            if ((viewHolder.itemView as ViewGroup).childCount > 0) {
                (viewHolder.itemView as ViewGroup).removeAllViews()
            }

            if (adManagerAdView.parent != null) {
                (adManagerAdView.parent as ViewGroup).removeView(adManagerAdView)
            }
            (viewHolder.itemView as ViewGroup).addView(adManagerAdView)
            // A reused view from adsMap already has a size, so rebinding the same position mounts
            // it again without a new request or a new "ad_requested" event.
            if (adManagerAdView.adSize == null) {
                adManagerAdView.adSize = adSize
                // The unit id comes from the first content item's id, or is empty when the segment
                // or content is null.
                adManagerAdView.adUnitId = homeSegment?.content?.get(0)?.id ?: ""

                val adRequest = AdManagerAdRequest.Builder()
                val user = PrefUtils.instance.user
                if (user != null && user.gender != null) {
                    adRequest.addCustomTargeting("gender", user.gender.toString())
                    adRequest.addCustomTargeting("age", getAge(user.dob).toString())
                }
                // Unlike loadBannerAd, no genre targeting is sent here.
                adRequest.addCustomTargeting(
                    "vertical",
                    AppUtils.instance.getContentTypeForScreen(vertical)
                )

                adManagerAdView.loadAd(adRequest.build())
                val eventBundle: Bundle = Bundle().apply {
                    putString("adMediaType", "image")
                }
                AnalyticsTracker.logEventWithSession(
                    "ad_requested", eventBundle
                )
            }
            // The listener is replaced on every bind, so only the latest one logs impressions.
            adManagerAdView.adListener = object : AdListener() {
                override fun onAdImpression() {
                    val paramsBundle = Bundle().apply {
                        putString("responseId", adManagerAdView.responseInfo?.responseId ?: "")
                        putString("adMediaType", "image")

                    }
                    AnalyticsTracker.logEventWithSession(
                        "ad_rendered",
                        paramsBundle
                    )
                }
            }
        }
    }

    /**
     * Counts calendar years only, ignoring month and day: a birth year Y gives the current year
     * minus Y.
     */
    private fun getAge(dobString: String?): Int {
        val dob = if (dobString != null) {
            // The birth year, or 0 when the date can't be read.
            DateFormatter.parseIsoDate(dobString)?.let { date ->
                Calendar.getInstance().apply { time = date }.get(Calendar.YEAR).toLong()
            } ?: 0L
        } else {
            0L
        }
        return (Calendar.getInstance().get(Calendar.YEAR) - dob).toInt()

    }

    /**
     * Gives loadSegmentAd an item view to hold the ad.
     */
    class AdViewHolder(view: AdLayoutBinding) : RecyclerView.ViewHolder(view.root)
}
