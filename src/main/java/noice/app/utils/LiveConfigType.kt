/*
 * Gson type token for LiveConfig, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.model.appconfig.LiveConfig

import com.google.gson.reflect.TypeToken

class LiveConfigType : TypeToken<LiveConfig?>()
