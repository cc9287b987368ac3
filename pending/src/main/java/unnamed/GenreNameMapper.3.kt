/*
 * Maps a Genre to its name, using an empty string when it has none.
 */
package unnamed

import noice.app.modules.onboarding.models.Genre

internal object GenreNameMapper : ( Genre ) -> CharSequence {
   public override fun invoke(genre: Genre): CharSequence {
      return genre.name ?: ""
   }
}
