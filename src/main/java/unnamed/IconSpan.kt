package unnamed

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An icon drawn in place of text (centred on the line); the drawable needs its bounds set. */
class IconSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_CENTER)
