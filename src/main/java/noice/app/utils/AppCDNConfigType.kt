/*
 * Gson type token for AppCDNConfig, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.model.AppCDNConfig

import com.google.gson.reflect.TypeToken

class AppCDNConfigType : TypeToken<AppCDNConfig?>()
