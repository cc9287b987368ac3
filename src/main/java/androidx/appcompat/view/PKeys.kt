package androidx.appcompat.view

/**
 * The service keys the app reads. None is held in the code: each is a setting, the system property
 * "noice.key.<name>" (e.g. -Dnoice.key.publish_key=...), and is empty when not set.
 */
object PKeys {
    private fun key(name: String): String = System.getProperty("noice.key.$name") ?: ""

    val agora_app_id: String get() = key("agora_app_id")
    val amplitude_api_key: String get() = key("amplitude_api_key")
    val amplitude_experiment_key: String get() = key("amplitude_experiment_key")
    val appsflyer_api_key: String get() = key("appsflyer_api_key")
    val captcha_site_key: String get() = key("captcha_site_key")
    val google_client_id: String get() = key("google_client_id")
    val guest_key: String get() = key("guest_key")
    val moengage_app_id: String get() = key("moengage_app_id")
    val publish_key: String get() = key("publish_key")
    val subscribe_key: String get() = key("subscribe_key")
}
