/*
 * Carries the full generic type ApiResponse<ErrorService> so Gson can parse the wrapper.
 */
package noice.app.rest

import noice.app.model.generics.ErrorService
import com.google.gson.reflect.TypeToken

class ErrorServiceTypeToken :
    TypeToken<unnamed.ApiResponse<ErrorService>>() { }
