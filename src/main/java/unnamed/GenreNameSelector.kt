/*
 * Maps a Genre to its name, or to empty text when the name is null.
 */
package unnamed

import noice.app.modules.onboarding.models.Genre

object GenreNameSelector : (Genre) -> CharSequence {
    override fun invoke(genre: Genre): CharSequence = genre.name ?: ""
}
