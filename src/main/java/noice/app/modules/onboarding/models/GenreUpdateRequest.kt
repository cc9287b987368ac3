/*
 * Request body carrying a list of genre strings.
 */
package noice.app.modules.onboarding.models

data class GenreUpdateRequest(val genres: List<String>)
