/*
 * Immutable record of an IMA ad error with its code, source and load timings.
 */
package noice.app.model

import com.google.ads.interactivemedia.v3.api.AdError

data class AdErrorCustom(
    val message: String,
    val errorCode: Int,
    val errorType: AdError.AdErrorType?,
    val errorSource: String,
    val adLoadTime: Int,
    val vastServerLoadTime: Int?
)
