/*
 * Gathers app, locale and device details when constructed and hands them, together with the
 * caller's optional user and device ids, to a UserContext builder on each build call. The
 * single-argument constructor leaves both ids null. The stored fields never change, so every
 * UserContext built from one instance carries the same values, including the default-locale
 * language read at construction.
 */
package unnamed

import android.content.Context
import android.os.Build
import java.util.Locale

class ClientInfo(context: Context, private val userId: String?, private val deviceId: String?) : UserContextProvider {

    constructor(context: Context) : this(context, null, null)

    private val appVersion: String? = AppInfoUtils.appVersion(context)

    private val appName: String? = AppInfoUtils.appName(context)

    private val platform: String = "Android"

    private val language: String = Locale.getDefault().language

    /**
     * The release string gets a fixed prefix, e.g. release "13" becomes "android 13".
     */
    private val osVersion: String = "android " + Build.VERSION.RELEASE

    private val brand: String = Build.BRAND

    private val manufacturer: String = Build.MANUFACTURER

    private val model: String = Build.MODEL

    override fun build(): UserContext =
        UserContext.Companion.builder()
            .deviceId(deviceId)
            .userId(userId)
            .appVersion(appVersion)
            .platform(platform)
            .language(language)
            .osVersion(osVersion)
            .brand(brand)
            .manufacturer(manufacturer)
            .model(model)
            .appName(appName)
            .build()
}
