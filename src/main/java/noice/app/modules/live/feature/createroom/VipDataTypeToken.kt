/*
 * Gives Gson the full VipData type for fromJson deserialization.
 */
package noice.app.modules.live.feature.createroom

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.createroom.configs.VipData

class VipDataTypeToken : TypeToken<VipData>()
