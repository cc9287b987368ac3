/*
 * Gives Gson the RoomConfigConstants type for parsing room-config JSON.
 */
package noice.app.modules.live.feature.details

import noice.app.modules.live.model.RoomConfigConstants
import com.google.gson.reflect.TypeToken

class RoomConfigConstantsTypeToken : TypeToken<RoomConfigConstants>()
