package noice.app.utils

import noice.app.model.appconfig.AppConfig

import unnamed.TypeToken

/**
 * Subclassing keeps the nullable AppConfig type available at runtime despite erasure.
 */
class AppConfigType : TypeToken<AppConfig?>()
