/*
 * Builds Bundles of screen and profile parameters and passes them to AnalyticsTracker, and for the
 * profile page also to PlayerAnalytics. The screen-view methods send fixed screen names without
 * any check. The profile-page method sends only when PrefUtils reports analytics as enabled.
 */
package unnamed

import android.os.Bundle
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom
import noice.app.utils.PrefUtils

class ScreenViewTracker{
    fun logProfileEditScreenView() {
        val bundle = Bundle()
        bundle.putString("screen_name", "Profile_Edit")
        bundle.putString("previousScreen", "Profile_Page")
        AnalyticsTracker.trackBundle("screen_view", bundle)
    }

    fun logSupportScreenView() {
        val bundle = Bundle()
        bundle.putString("screen_name", "Setting_Support")
        bundle.putString("previousScreen", "Profile_Page")

        AnalyticsTracker.trackBundle("screen_view", bundle)
    }

    /**
     * Sends two events with the same values: one to AnalyticsTracker under underscore or
     * camel-case keys, and one to PlayerAnalytics under space-separated keys.
     */
    fun logProfilePageViewed(profileUserId : String?, profileUsername : String?, liveRoom: LiveRoom?, scheduledLives : List<LiveRoom>?, extraData: ExtraData?) {
        if (PrefUtils.isAnalyticsEnabled()) {
            val bundle = Bundle()
            bundle.putString("is_live", if (liveRoom != null) "yes" else "no")
            bundle.putString("is_profile_owner", if (profileUserId.isCurrentUser()) "yes" else "no")
            bundle.putString("is_scheduled_live", if (scheduledLives?.isNotEmpty().isTrue()) "yes" else "no")
            // The profile id goes in as given, possibly null, whereas a null username becomes an
            // empty string.
            bundle.putString("profileUserId", profileUserId)
            bundle.putString("username", profileUsername ?: "")
            bundle.putString("userType", "regular")
            extraData?.let {
                bundle.putString("segmentName", it.segmentName ?: "")
                bundle.putString("tileName", it.title ?: "")
                bundle.putString("tabName", it.tabName ?: "")
                // A missing ranking is sent as -1.
                bundle.putInt("ranking", it.ranking ?: -1)
                // Here source is added only when it is non-empty, while the second bundle always
                // adds it, with an empty string for null.
                if (!it.source.isNullOrEmpty())
                    bundle.putString("source", it.source ?: "")
            }
            AnalyticsTracker.trackBundle("profile_page_viewed", bundle)

            val newBundle = Bundle()
            newBundle.putString("is live", if (liveRoom != null) "yes" else "no")
            newBundle.putString("is profile owner", if (profileUserId.isCurrentUser()) "yes" else "no")
            // This gives the same result as is_scheduled_live above, written with the condition
            // negated and the branches swapped.
            newBundle.putString("is scheduled live", if (!scheduledLives?.isNotEmpty().isTrue()) "no" else "yes")
            newBundle.putString("profile user id", profileUserId)
            newBundle.putString("username", profileUsername ?: "")
            newBundle.putString("userType", "regular")
            extraData?.let {
                newBundle.putString("segment name", it.segmentName ?: "")
                newBundle.putString("tile name", it.title ?: "")
                newBundle.putString("tab name", it.tabName ?: "")
                newBundle.putString("source", it.source ?: "")
                newBundle.putInt("ranking", it.ranking ?: -1)
            }
             PlayerAnalytics.trackBundle("profile page viewed", newBundle)
        }
    }

    /**
     * Unlike the other screen views, the previous screen comes from the caller, and a null id or
     * name is sent as an empty string.
     */
    fun logProfileScreenView(profileUserId : String?, profileUsername : String?, previousScreen : String) {
        val bundle = Bundle()
        bundle.putString("screen_name", "Profile_Page")
        bundle.putString("previousScreen", previousScreen)
        bundle.putString("ProfileUserId", profileUserId ?: "")
        bundle.putString("userName", profileUsername ?: "")
        AnalyticsTracker.trackBundle("screen_view", bundle)
    }
}
