// Stand-in for Google Mobile Ads' AdManagerAdView (the SDK is not served here): an empty view;
// no ad network is reachable, so a load reports onAdFailedToLoad and nothing is shown.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.ResponseInfo

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String = ""
    var adListener: AdListener? = null
    var responseInfo: ResponseInfo? = null
        private set

    fun loadAd(request: AdManagerAdRequest) {
        post { adListener?.onAdFailedToLoad("no ad network") }
    }
}
