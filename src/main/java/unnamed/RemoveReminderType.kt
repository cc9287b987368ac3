/*
 * Captures ApiResponse<Boolean> as a runtime generic type, so Gson can deserialize JSON into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class RemoveReminderType : TypeToken<ApiResponse<Boolean>>()
