package unnamed

import androidx.annotation.DrawableRes

/** One target in the share sheet's grid: its icon, its label, and the type code the sheet acts on. */
data class ShareOption(
    @DrawableRes val icon: Int,
    val title: String,
    val type: String
)
