package noice.app.modules.dashboard.activity

import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.exoplayer.NotificationBroadcast
import noice.app.utils.PrefUtils
import unnamed.EventTracker
import unnamed.FcmTokenManager

/**
 * Action to set up notifications and features after init in HomeActivity
 * Registers the notification receiver, runs setup steps and sends the FCM token
 */
class NotificationSetupAction(private val activity: HomeActivity) : () -> Unit {

    override fun invoke() {
        // The receiver is registered before the remaining setup steps, not exported.
        ContextCompat.registerReceiver(
            activity,
            HomeActivity.getNotificationReceiver(activity),
            NotificationBroadcast.getIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        HomeActivity.runOnboardingSetup(activity)

        HomeActivity.loadAdsConfigFromActivity(activity)

        // The remaining steps run on the main thread after the synchronous setup above.
        CoroutineScope(Dispatchers.Main).launch {
            // Views are initialised before any login-dependent loading or listener registration.
            activity.initializeViews()

            if (PrefUtils.isLoggedIn()) {
                HomeActivity.loadFeaturedEntitiesFromActivity(activity)
            } else {
                // Logged-out users only get their user properties set as not logged in.
                EventTracker.setUserProperties(activity, false)
            }

            // An empty or missing FCM token skips both server registration and the analytics
            // property.
            if (!PrefUtils.fcmToken.isNullOrEmpty()) {
                FcmTokenManager.getInstance().registerToken(
                    activity.applicationContext,
                    PrefUtils.fcmToken!!
                )

                BaseApplication.firebaseAnalytics.setUserProperty(
                    "fcmToken",
                    PrefUtils.fcmToken ?: ""
                )
            }

            // The live stream listener is registered last, after views exist.
            activity.registerLiveStreamListener()
        }

    }

}
