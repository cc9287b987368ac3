package unnamed

import androidx.lifecycle.ViewModel
import noice.app.modules.profile.model.NotificationPreferenceRequest

/** The notification settings screen's data: the notification types and the user's choices. */
class NotificationSettingsViewModel : ViewModel() {
    private val repository = NotificationApiRepository()

    fun getNotificationTypes() = repository.getNotificationTypes()

    fun getPreferences() = repository.getNotificationPreferences()

    fun updatePreference(request: NotificationPreferenceRequest) = repository.updateNotificationPreference(request)
}
