/*
 * Reads the device advertising ID from Google Play services and returns it together with the
 * limit-ad-tracking flag, stored as 1 or 0. It returns null when no non-empty ID is obtained. Any
 * exception is logged and swallowed rather than passed to the caller.
 */
package unnamed

import android.content.Context
import androidx.annotation.AnyThread
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

@AnyThread
fun fetch(context: Context): AdvertisingIdInfo? {
    try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

        // A null ID becomes an empty string, so the single isNotEmpty check rejects both null and
        // empty IDs, and either case falls through to return null.
        val adId = adInfo.id.orEmpty()

        if (adId.isNotEmpty()) {
            return AdvertisingIdInfo(
                id = adId,
                isLimitedAdTrackingEnabled = if (adInfo.isLimitAdTrackingEnabled) 1 else 0
            )
        }
    } catch (e: GooglePlayServicesNotAvailableException) {
        Logger.log(1) { "Core_AdIdHelper getAdvertisementInfo() : Google Play Services not found." }
    } catch (e: GooglePlayServicesRepairableException) {
        Logger.log(1) { "Core_AdIdHelper getAdvertisementInfo() : Google Play Services repairing." }
    } catch (e: Exception) {
        Logger.log(1, e) { "Core_AdIdHelper getAdvertisementInfo() : " }
    }

    return null
}
