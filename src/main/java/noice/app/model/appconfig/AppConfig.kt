/*
 * Groups the configuration sections into one value; only common_config is non-nullable, so every
 * other section may be missing.
 */
package noice.app.model.appconfig

data class AppConfig(
    val caching_config: CachingConfig?,
    val app_update_config: AppUpdateConfig?,
    val auth_config: AuthConfig?,
    val common_config: CommonConfig,
    val share_config: ShareConfig?,
    val live_config: LiveConfig?,
    val app_links: AppLinks?,
    val quick_picks_variant: FirebaseVariant?,
)
