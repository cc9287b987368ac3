package unnamed

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An inline icon in text, aligned to the text's baseline; the drawable needs its bounds set. */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE)
