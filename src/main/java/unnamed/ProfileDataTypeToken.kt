/*
 * A Gson TypeToken that captures BaseAggregatedModel, for parsing JSON into that type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.profile.model.BaseAggregatedModel

class ProfileDataTypeToken : TypeToken<BaseAggregatedModel>()
