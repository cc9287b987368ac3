/*
 * Holds the reflected type of nullable ApiResponse<LiveReminder> for use with Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import noice.app.modules.live.model.LiveReminder

val liveReminderTypeToken: Type  = object : TypeToken<ApiResponse<LiveReminder>?>() {}.type
