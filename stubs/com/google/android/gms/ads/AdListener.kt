// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): the ad view's callbacks.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: String) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}
