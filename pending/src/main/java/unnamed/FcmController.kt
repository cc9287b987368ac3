/*
 * Registers a push token in the background. registerToken queues processTokenTask on the SDK task
 * manager. That task checks the SDK switch, the push config, the FCM switch and the token, then
 * calls processToken2. processToken2 compares the token with the stored one under a lock. Only
 * when it differs does it save the token, tell PushManager and track a token event. Failures are
 * logged and never thrown to the caller.
 */
package unnamed

import android.content.Context

/**
 * Handles FCM push token registration.
 */
internal class FcmController(private val sdkInstance: SdkInstance) {

    private val tag = "FCM_6.4.0_FcmController"

    private val lock = Any()

    /**
     * Handles registration of the device for push notifications
     * Call this method right after we get the push token.
     *
     * @param pushToken      the push token
     * @param registeredBy reason for token generation.
     */
    fun registerToken(context: Context, pushToken: String, registeredBy: String) {
        // Runs off the caller's thread, so registerToken returns before the token is checked or
        // saved.
        sdkInstance.taskManager.execute {
            processTokenTask(context, this, pushToken, registeredBy)
        }
    }

    private fun processToken2(context: Context, pushToken: String, registerdBy: String) {
        if (StringUtils.isBlank(pushToken)) {
            return
        }
        sdkInstance.logger.log { "$tag processToken() : Will try to process push token. Token:$pushToken registered by: $registerdBy" }
        try {
            // Holding the per-instance lock makes read, compare and save one step, so concurrent
            // calls with the same new token act on the change once.
            synchronized(lock) {

                val localRepository = FcmRepository.getRepository(
                    context,
                    sdkInstance
                )

                val oldToken = localRepository.getPushToken()

                // Example: stored "a" and new "a" gives false, so nothing is saved or sent; new
                // "b" gives true.
                val tokenUpdate = (pushToken != oldToken)

                if (tokenUpdate) {
                    localRepository.savePushToken(pushToken)
                    PushManager.onTokenChanged(
                        context,
                        sdkInstance,
                        PushService2.FCM
                    )
                    sendTokenEvent(registerdBy, context)
                }

                sdkInstance.logger.log { "$tag processToken() oldId: = $oldToken token = $pushToken--updating[true/false]: $tokenUpdate" }
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$tag processToken() : " }
        }
    }

    private fun sendTokenEvent(registeredBy: String, context: Context) {
        val eventParams = AnalyticsParams()
        eventParams.addAttribute("registered_by", registeredBy)
        eventParams.setNonInteractive()
        Analytics.trackEvent(
            context,
            "TOKEN_EVENT",
            eventParams,
            sdkInstance.instanceMeta.instanceId
        )
    }

    companion object {
        internal fun processTokenTask(
            context: Context,
            fcmController: FcmController,
            pushToken: String,
            registeredBy: String
        ) {
            try {
                val localRepository = FcmRepository.getRepository(context, fcmController.sdkInstance)

                // Each failed guard returns silently, with no log entry.
                if (!localRepository.isSdkEnabled()) {

                    return
                } else if (fcmController.sdkInstance.config.pushConfig.isDisabled) {
                    return
                } else if (!localRepository.isFcmEnabled()) {
                    return
                } else if (StringUtils.isBlank(pushToken)) {
                    return
                }

                if (!localRepository.isSdkEnabled()) {

                    return
                } else {
                    fcmController.processToken2(context, pushToken, registeredBy)
                }
            } catch (e: Throwable) {
                // Catching Throwable keeps errors from reaching the task manager.
                fcmController.sdkInstance.logger.log(1, e) { "${fcmController.tag} processToken() : " }
            }
        }
    }
}
