/*
 * Maps a genre to its name as a CharSequence, substituting an empty string when the name is null.
 */
package noice.app.exoplayer

import noice.app.modules.onboarding.models.Genre

object GenreNameExtractor : (Genre) -> CharSequence {
    override fun invoke(genre: Genre): CharSequence = genre.name ?: ""
}
