package unnamed

import android.content.Context
import com.appsflyer.AppsFlyerLib
import noice.app.utils.PrefUtils

/**
 * Hands the stored advertising id (GAID) on to attribution once it is known, and returns it
 * ("" when none is stored).
 */
fun getGAID(context: Context): String {
    val gaid = PrefUtils.getAdvertisingId()
    if (gaid.isNotEmpty()) {
        AppsFlyerLib.getInstance().setAdditionalData(hashMapOf<String, Any>("gaid" to gaid))
    }
    return gaid
}
