/*
 * Captures the PinChatImpl.Details type so Gson can deserialize into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.PinChatImpl

class PinChatDetailsType : TypeToken<PinChatImpl.Details>()
