/*
 * Declares notification endpoints: listing, marking read and deleting the user's notifications,
 * plus reading notification types and reading or updating preferences. Each call sends the
 * Authorization header when non-null and returns a Response for the caller to check.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.notification.model.NoiceNotification
import noice.app.modules.notification.model.NotificationRequest
import noice.app.modules.profile.model.NotificationPreference
import noice.app.modules.profile.model.NotificationPreferenceRequest
import noice.app.modules.profile.model.NotificationType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HTTP
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import unnamed.ApiResponse

interface NotificationApiInterface {

    @GET("v1/user-notification/me")
    suspend fun getNotifications(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<NoiceNotification>>>

    /**
     * markAllRead and deleteNotifications share this path and the NotificationRequest body type;
     * only the HTTP method selects the operation.
     */
    @PUT("v1/user-notification/me")
    suspend fun markAllRead(
        @Header("Authorization") token: String?,
        @Body notificationRequest: NotificationRequest
    ): Response<ApiResponse<Any>>

    @HTTP(method = "DELETE", path = "v1/user-notification/me", hasBody = true)
    suspend fun deleteNotifications(
        @Header("Authorization") token: String?,
        @Body notificationRequest: NotificationRequest
    ): Response<ApiResponse<Any>>

    @GET("v1/notification-type")
    suspend fun getNotificationTypes(
        @Header("Authorization") token: String?
    ): Response<ApiResponse<MutableList<NotificationType>>>

    @GET("v1/notification-preference/me")
    suspend fun getNotificationPreferences(
        @Header("Authorization") token: String?
    ): Response<ApiResponse<NotificationPreference>>

    /**
     * The PUT returns a NotificationPreference, the same type getNotificationPreferences reads, so
     * callers can use the response directly as the current state.
     */
    @PUT("v1/notification-preference/me")
    suspend fun updateNotificationPreference(
        @Header("Authorization") token: String?,
        @Body preferenceRequest: NotificationPreferenceRequest
    ): Response<ApiResponse<NotificationPreference>>
}
