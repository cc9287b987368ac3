/*
 * Gson type token capturing List<AdConfig>, keeping the element type despite erasure.
 */
package noice.app.utils

import noice.app.model.appconfig.AdConfig

import com.google.gson.reflect.TypeToken

class AdConfigListType : TypeToken<List<AdConfig>>()
