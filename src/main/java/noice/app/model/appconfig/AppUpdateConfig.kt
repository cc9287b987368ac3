/*
 * Wraps an optional AndroidAppUpdateConfig, so readers must null-check two levels.
 */
package noice.app.model.appconfig

data class AppUpdateConfig(
    val android: AndroidAppUpdateConfig?
)
