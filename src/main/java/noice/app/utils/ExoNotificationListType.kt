/*
 * Gson type token capturing a mutable list of ExoNotificationData, preserving the element type.
 */
package noice.app.utils

import noice.app.model.ExoNotificationData

import com.google.gson.reflect.TypeToken

class ExoNotificationListType : TypeToken<MutableList<ExoNotificationData?>?>()
