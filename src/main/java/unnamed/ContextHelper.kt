package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

/** Colours read through androidx ContextCompat. */
object ContextHelper {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
