/*
 * Captures the nullable BitmovinUserData type as a Gson TypeToken for generic deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ProfileResponseTypeToken : TypeToken<BitmovinUserData?>() {

}
