/*
 * Captures the LiveConfig type so Gson can deserialize into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.model.appconfig.LiveConfig

class LiveConfigType : TypeToken<LiveConfig>()
