package noice.app.utils

import noice.app.model.ExoNotificationData

import unnamed.TypeToken

/**
 * Keeps the nullable mutable list and its nullable elements available at runtime.
 */
class ExoNotificationListType : TypeToken<MutableList<ExoNotificationData?>?>()
