/*
 * Gives Gson the Moderation type for parsing moderation history entries.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.block.Moderation

class ModerationTypeToken : TypeToken<Moderation>()
