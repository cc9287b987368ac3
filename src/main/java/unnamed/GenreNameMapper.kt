/*
 * Maps a genre to its name, or to an empty string when the name is null.
 */
package unnamed

import noice.app.modules.onboarding.models.Genre

object GenreNameMapper : Function1<Genre, CharSequence> {
    override fun invoke(genre: Genre): CharSequence {
        return genre.name ?: ""
    }
}
