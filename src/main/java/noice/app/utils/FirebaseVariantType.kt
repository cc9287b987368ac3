/*
 * Gson type token for FirebaseVariant, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.model.appconfig.FirebaseVariant

import com.google.gson.reflect.TypeToken

class FirebaseVariantType : TypeToken<FirebaseVariant?>()
