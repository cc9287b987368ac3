/*
 * Gson type token for parsing moderation responses as ApiResponse of Any.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ModerationResponseType : TypeToken<ApiResponse<Any>>()
