/*
 * Holds app configuration in which every field has a default, so a config built with no arguments
 * has nulls, a zero fetchTime and an empty banner. Nested types group live video sizing, support
 * channels and banner text.
 */
package noice.app.model

import noice.app.model.appconfig.SplashConfig

import unnamed.BitmovinUserData

data class AppCDNConfig(
    val amplitude_experiments: BitmovinUserData? = null,
    val supportSocialChannels: SupportSocialChannels? = null,
    val live_android: ExLiveConfig? = null,
    var fetchTime: Long = 0L,
    val subscription_profile_banner: SubscriptionProfileBanner = SubscriptionProfileBanner(),
    val alphaAdEnable: Boolean? = null,
    val subscription_page_url: String? = null,
    val survey_subscription_cancel_reason : String? = null,
    val bannerAdOnVideoPlayer: Boolean? = null,
    val splash_config: SplashConfig? = null,
    val make_video_default: Boolean? = null
) {
    class AgoraConfig(
        val width: Int? = null,
        val height: Int? = null,
        val fps: Int? = null
    )

    data class SupportSocialChannels(
        val telegram: String? = null,
        val whatsApp: String? = null,
        val email: String? = null
    ) {
        /**
         * Fixed contact values kept beside the nullable channel fields above.
         */
        companion object {
            const val WHATSAPP_NUMBER = "+15550100000"
            const val TELEGRAM_CHANNEL = "helpdeskchannel"
            const val SUPPORT_EMAIL = "support@app.example"
        }
    }

    data class ExLiveConfig(
        val agoraConfig: AgoraConfig? = null
    )

    data class SubscriptionProfileBanner(
        val title: String? = null,
        val description: String? = null,
        val button_title: String? = null
    )
}
