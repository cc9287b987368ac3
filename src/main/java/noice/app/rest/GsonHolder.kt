/*
 * Holds one Gson instance for subclasses and callers to share.
 */
package noice.app.rest

import com.google.gson.Gson

open class GsonHolder {
    public val gson: Gson = Gson()

}
