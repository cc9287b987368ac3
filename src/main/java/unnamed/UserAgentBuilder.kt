/*
 * This builds the user-agent string. A given system user agent is used as it is, and otherwise the
 * string is built from the app label, the version name and the Android release.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build

/**
 * Default user agent builder
 */
class UserAgentBuilder(applicationInfo: ApplicationInfo?, packageInfo: PackageInfo?, systemUserAgent: String?) {

    /**
     * The string is resolved once at construction, and a non-null systemUserAgent always takes
     * precedence over the built default.
     */
    private val userAgent: String = systemUserAgent ?: buildDefaultUserAgent(applicationInfo, packageInfo)

     fun getUserAgent(): String {
        return userAgent
    }

    /**
     * For example, name "App", version "1.2" and Android release 13 give "App/1.2 (Linux;Android
     * 13)".
     */
    private fun buildUserAgent(applicationName: String, versionName: String): String
        = applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")"

    fun buildDefaultUserAgent(applicationInfo: ApplicationInfo?, packageInfo: PackageInfo?): String {
        val applicationName: String = getAppName(applicationInfo)
        val versionName: String = getVersionName(packageInfo)

        return buildUserAgent(applicationName, versionName)
    }

    /**
     * The non-localized label is used only when labelRes is 0. A non-zero labelRes, or a null
     * applicationInfo (null == 0 is false), yields "Unknown".
     */
    fun getAppName(applicationInfo: ApplicationInfo?): String {
        return if (applicationInfo?.labelRes == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            "Unknown"
    }

    /**
     * A null packageInfo or a null versionName yields "?".
     */
    fun getVersionName(packageInfo: PackageInfo?) = packageInfo?.versionName ?: "?"
}
