/*
 * Receives Firebase Cloud Messaging messages and token changes. onMessageReceived drops AppsFlyer
 * uninstall probes and hands internal messages to PushNotificationHandler. For other messages it
 * logs analytics when a notificationId is present, then posts a system notification whose tap
 * opens HomeActivity with extras from buildIntent. onNewToken passes a new token to AppsFlyer,
 * PushNotificationHandler, preferences, the server and Firebase Analytics; it keeps the two server
 * calls as jobs, which onDestroy cancels. A companion counter shared by all instances supplies
 * both notification ids and PendingIntent request codes.
 */
package noice.app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.utils.PrefUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PlayerState
import unnamed.PushNotificationHandler
import unnamed.PushRouter

@AndroidEntryPoint
class NoiceFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Picks the tap target. A message with both entityType and entityId opens HomeActivity with
     * OPEN_INDEX_ACTION and entity extras. Any other message opens it with only the source extra.
     */
    private fun buildIntent(messageData: Map<String, String>): Intent {
        val intent: Intent
        if (messageData.containsKey("entityType") && messageData.containsKey("entityId")) {
            intent = Intent(this, HomeActivity::class.java)
            intent.action = "OPEN_INDEX_ACTION"
            intent.putExtra(
                "EVENT_ID",
                AppUtils.mapEntityToEvent(messageData["entityType"] ?: "", messageData["entitySubType"] ?: "")
            )
            intent.putExtra("ENTITY_ID", messageData["entityId"])
            intent.putExtra("ENTITY_TYPE", messageData["entityType"])
            intent.putExtra("NOTIFICATION_ID", messageData["notificationId"])
            // PARENT_ID is added only when parentId is present and non-empty.
            if (messageData["parentId"]?.isNotEmpty() == true) {
                intent.putExtra("PARENT_ID", messageData["parentId"])
            }
            intent.putExtra("source", "Push Notification")
        } else {
            intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("source", "Push Notification")
        }
        return intent
    }

    @Inject
    lateinit var userApiInterface: UserApiInterface

    /**
     * Handles for the server calls started in onNewToken, kept so that onDestroy can cancel them.
     */
    private var tokenJob: Job? = null
    private var fcmJob: Job? = null

    override fun onDestroy() {
        super.onDestroy()

        tokenJob?.cancel()
        fcmJob?.cancel()

        tokenJob = null
        fcmJob = null
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // handles uninstall from appsFlyer
        if (remoteMessage!!.data.containsKey("af-uinstall-tracking")) return
        super.onMessageReceived(remoteMessage)

        // Internal messages are handed off entirely and get neither the analytics nor the
        // notification built below.
        if (PushRouter.getInstance().isInternalMessage(remoteMessage.data)) {
            PushNotificationHandler.getInstance().handleMessage(applicationContext, remoteMessage.data)
            return
        }

        val notification = remoteMessage.notification
        // Analytics and the counter event run only when notificationId is non-empty; messages
        // without one still get a notification.
        remoteMessage.data["notificationId"]?.let {
            if (it.isNotEmpty()) {
                // update the notifications counter.
                EventBus.getDefault().post(ActionEvent(null, 179))

                // Only an isManual value of exactly "true" gives manual; an absent or any other
                // value gives auto.
                var notificationTrigger = if (remoteMessage.data["isManual"] == "true") "manual" else "auto"

                val bundle = Bundle()
                bundle.putString("notificationTrigger", notificationTrigger)
                bundle.putString("notificationType", remoteMessage.data["type"])
                bundle.putString("notificationId", remoteMessage.data["notificationId"])
                bundle.putString("entityType", remoteMessage.data["entityType"])
                bundle.putString("entityId", remoteMessage.data["entityId"])
                bundle.putString("entityTitle", notification?.title)
                AnalyticsTracker.logEventWithSession("notification_received", bundle)
            }
        }
        // No notification is shown for a livestream whose entityId equals PlayerState.userId while
        // PlayerState.isHdEnabled is set. Any analytics above have already been logged by then.
        if (remoteMessage.data["entityType"] == "livestream" && PlayerState.isHdEnabled && PlayerState.userId == remoteMessage.data["entityId"]) {
            return
        }
        val notificationBuilder =
            NotificationCompat.Builder(this, "NOICE_NOTIFICATIONS")
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Each notification gets its own request code from notificationCounter, so earlier
        // PendingIntents keep their own extras. FLAG_UPDATE_CURRENT would only refresh extras for
        // a reused code.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            notificationCounter,
            buildIntent(remoteMessage.data),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset its importance, so running
            // this for every message keeps one channel.
            val channel = NotificationChannel(
                "NOICE_NOTIFICATIONS",
                "NOICE_BUSINESS_NOTIFICATIONS",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        var image: Bitmap? = null

        // submit() starts the load, and get() blocks this thread until the bitmap arrives.
        // onMessageReceived runs off the main thread, so this blocking wait is allowed there.
        val imageDownloader = Glide.with(this@NoiceFirebaseMessagingService)
            .asBitmap()
            .load(notification?.imageUrl)
            .submit()

        // Any failure leaves image null, and the notification is then posted without a large icon.
        try {
            val response: Bitmap = imageDownloader.get()
            image = response
        } catch (ignored: Exception) {

        }

        notificationBuilder
            .setSmallIcon(R.drawable.ic_noice_logo_notification)
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
        if (image != null) notificationBuilder.setLargeIcon(image)

        // Post-increment: with a counter of 5, the PendingIntent code and the notification id are
        // both 5, and the counter becomes 6. Later notifications therefore do not replace earlier
        // ones.
        notificationManager.notify(notificationCounter++, notificationBuilder.build())

        // When the counter passes 99999 it wraps to 0, so ids cycle through 0 to 99999.
        if (notificationCounter > 99999) notificationCounter = 0
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // update the token in appsflyer
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)

        PushNotificationHandler.getInstance().saveToken(applicationContext, token)

        PrefUtils.saveFcmToken(token)
        // The onboarding flag update, which carries the new token, is sent only once onboarding is
        // complete.
        if (PrefUtils.isOnboardingComplete()) {
            tokenJob = BaseApplication.doServerCall(
                {
                    userApiInterface.updateOnBoardingFlag(
                        PrefUtils.getAuthToken(),
                        OnBoardingComplete(fcmToken = token)
                    )
                }, null
            )
        }

        // This call runs whatever the onboarding state: it sends the token as the multipart form
        // field fcmToken through updateUserDetails.
        fcmJob = BaseApplication.doServerCall(
            {
                val map = HashMap<String?, RequestBody?>()

                map["fcmToken"] = token.toRequestBody("multipart/form-data".toMediaTypeOrNull())

                userApiInterface.updateUserDetails(PrefUtils.getAuthToken(), null, map)
            },
            null
        )

        // Update user props to firebase.
        BaseApplication.getFirebaseAnalytics().setUserProperty("fcmToken", token)
    }

    companion object NotificationServiceCompanion {
        /**
         * A single value shared by every service instance in the process; it starts again at 0
         * when the process restarts.
         */
        private var notificationCounter = 0
    }
}
