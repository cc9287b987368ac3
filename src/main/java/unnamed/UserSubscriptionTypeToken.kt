/*
 * Captures the generic ApiResponse of a single UserSubscription for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.coins.model.UserSubscription

class UserSubscriptionTypeToken : TypeToken<ApiResponse<UserSubscription>>()
