/*
 * Carries the ApiResponse<ServerApiConfig> generic type for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.model.ServerApiConfig

class ServerApiConfigTypeToken : TypeToken<ApiResponse<ServerApiConfig>>()
