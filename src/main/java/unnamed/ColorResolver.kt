package unnamed

import android.content.Context
import androidx.annotation.ColorRes

object ColorResolver {
    /** The colour resource as a packed ARGB Int, against the context's current theme. */
    fun resolve(context: Context, @ColorRes id: Int): Int = context.resources.getColor(id, context.theme)
    fun getColor(context: Context, @ColorRes id: Int): Int = androidx.core.content.ContextCompat.getColor(context, id)

    /**
     * Resolves the colour against the context's current theme, then converts the packed ARGB Int
     * to a Long.
     */
    fun resolveColorLong(
        context: Context,
        @ColorRes id: Int
    ): Long {
        val value = context.resources.getColor(id, context.theme)
        return androidx.compose.ui.graphics.Color(value).value.toLong()
    }
}
