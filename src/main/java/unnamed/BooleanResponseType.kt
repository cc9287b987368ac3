package unnamed

import com.google.gson.reflect.TypeToken

// Gson type token for ApiResponse<Boolean>
class BooleanResponseType : TypeToken<ApiResponse<Boolean>>()
