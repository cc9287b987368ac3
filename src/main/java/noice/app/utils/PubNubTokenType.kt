/*
 * Gson type token for PubNubToken, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.modules.live.model.PubNubToken

import com.google.gson.reflect.TypeToken

class PubNubTokenType : TypeToken<PubNubToken?>()
