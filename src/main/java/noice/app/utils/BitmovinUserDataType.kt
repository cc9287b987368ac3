/*
 * Gson type token for BitmovinUserData, exposing its reflective Type through getType().
 */
package noice.app.utils

import unnamed.BitmovinUserData
import com.google.gson.reflect.TypeToken

class BitmovinUserDataType: TypeToken<BitmovinUserData>()
