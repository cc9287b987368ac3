// Stand-in for Google Mobile Ads' MobileAds (not served here): initialize only records the call.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initialize(context: Context) { initialized = true }
}
