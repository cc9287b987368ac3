package unnamed

import androidx.annotation.DrawableRes
import noice.app.R

/** The drawable shown while a cover image loads or when it has none. */
object ImagePlaceholder {
    @DrawableRes
    fun getDefault(): Int = R.drawable.ic_thumb_default
}
