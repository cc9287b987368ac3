package unnamed

import android.content.Context

class NotificationFilter {

    /**
     * Returns whether the repository of the given SDK instance is enabled.
     */
    fun isSdkEnabled(context: Context, sdkInstance: SdkInstance): Boolean {
        return SdkRepositoryProvider.getRepository(context, sdkInstance).isEnabled
    }

    /**
     * Returns true if the configured resource id is set (not -1).
     */
    fun isConfigValid(config: SdkConfig): Boolean {
        // A resource id of -1 means no notification resource was configured.
        return config.pushConfig.notificationConfig.resourceId != -1
    }

    /**
     * Returns true if this is a silent notification.
     */
    fun isSilentNotification(payload: NotificationPayload): Boolean {
        // Silent notifications are recognised only by this exact type string.
        return "gcm_silentNotification" == payload.notificationType
    }

    /**
     * Returns true if the campaign id, title and message are all present.
     */
    fun hasRequiredFields(payload: NotificationPayload): Boolean {
        // A blank campaign id, title or message fails the check, whether null or empty.
        return !StringUtils.isNullOrEmpty(payload.campaignId)
                && !StringUtils.isNullOrEmpty(payload.text.title)
                && !StringUtils.isNullOrEmpty(payload.text.message)
    }
}
