package noice.app.model.appconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in a Bundle; a null flag should be treated like false.
 */
@Parcelize
data class LiveCreator(
    val canCreateLiveRoom: Boolean? = false
) : Parcelable
