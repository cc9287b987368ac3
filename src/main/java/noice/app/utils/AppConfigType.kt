/*
 * Gson type token for AppConfig, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.model.appconfig.AppConfig

import com.google.gson.reflect.TypeToken

class AppConfigType : TypeToken<AppConfig?>()
