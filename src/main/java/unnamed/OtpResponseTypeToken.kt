/*
 * Provides the generic ApiResponse<OtpResponse> type so Gson can parse cached responses.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import noice.app.modules.onboarding.models.OtpResponse

class OtpResponseTypeToken : TypeToken<ApiResponse<OtpResponse>>()
