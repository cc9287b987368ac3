/*
 * Wraps one nullable Boolean setting, so readers must handle null too.
 */
package noice.app.model.appconfig

data class ShareConfig(
    val enable_appsflyer_deferred_deep_link_android: Boolean?
)
