/*
 * Receives an ads response paired with its container; a non-null pair is stored on the fragment
 * before attachAdView runs, and null is ignored.
 */
package noice.app.exoplayer

import kotlin.Pair

import noice.app.model.ads.AdsResponse

import unnamed.AdContainerView

class AdsCollector(private val fragment: PlayerDetailFragment) {
    suspend operator fun invoke(pair: Pair<AdsResponse, AdContainerView>?) {
        pair
            ?.also {
                fragment.adsResponse = it.first
                fragment.adContainer = it.second
                fragment.attachAdView()
            }
    }
}
