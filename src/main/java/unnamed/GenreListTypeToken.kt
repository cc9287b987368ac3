/*
 * Keeps the full generic type of an ApiResponse of Genre lists, so Gson can parse it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import noice.app.modules.onboarding.models.Genre

class GenreListTypeToken : TypeToken<ApiResponse<List<Genre>>>()
