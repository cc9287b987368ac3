/*
 * Holds optional string and drawable resource ids; a null id resolves to an empty string, a null
 * context to null.
 */
package noice.app.modules.live.stream.core.ext

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class StateTriplet(
    @StringRes val title: Int?,
    @StringRes val description: Int?,
    @DrawableRes val drawable: Int?,
) {
    fun resolveText(context: Context?, @StringRes resId: Int?): String? =
        if (resId == null) "" else context?.getString(resId)
}
