package unnamed

import android.os.Bundle
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom

/** The analytics events of the own-profile screen. */
class ProfileAnalytics {

    fun logProfileView(userId: String?, userName: String?, source: String) {
        AnalyticsTracker.logEventWithSession("screen_view", Bundle().apply {
            putString("screen_name", "Profile_Page")
            putString("previousScreen", source)
            putString("profileUserId", userId)
            putString("userName", userName)
        })
    }

    fun logWorkOpened(userId: String?, userName: String?, hostingRoom: LiveRoom?, upcomingRooms: List<LiveRoom>?, extraData: ExtraData?) {
        AnalyticsTracker.logEventWithSession("profile_work_opened", Bundle().apply {
            putString("profileUserId", userId)
            putString("userName", userName)
            putString("hostingRoomId", hostingRoom?.id)
            putInt("upcomingRooms", upcomingRooms?.count { it.status == "upcoming" } ?: 0)
            putString("source", extraData?.source)
        })
    }

    fun logEditProfile() {
        AnalyticsTracker.logEventWithSession("edit_profile_clicked", Bundle())
    }

    fun logSettingsOpen() {
        AnalyticsTracker.logEventWithSession("settings_opened", Bundle())
    }
}
