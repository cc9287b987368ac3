/*
 * Onboarding success result: an Int reason plus genres, empty unless given.
 */
package noice.app.modules.onboarding.models

data class OnBoardingSuccessData(
    val reason: Int,
    val genreList: List<Genre> = emptyList()
)
