/*
 * Keeps the generic ApiResponse of ParticipantProfile type for Gson parsing.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.ParticipantProfile

class ParticipantProfileTypeToken : TypeToken<ApiResponse<ParticipantProfile>>()
