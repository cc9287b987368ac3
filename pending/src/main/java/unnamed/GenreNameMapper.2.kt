package unnamed

import noice.app.modules.onboarding.models.Genre

/**
 * Maps a genre to its name, or an empty string when it has none.
 */
object GenreNameMapper:Function1<Genre, CharSequence>{override fun invoke(genre: Genre): CharSequence {
    // A null name maps to an empty string rather than null.
    return genre.name ?: ""
}}
