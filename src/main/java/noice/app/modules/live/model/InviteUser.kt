/*
 * Parcelable list of user ids to invite, empty by default; @Parcelize generates its parcel code.
 */
package noice.app.modules.live.model

import android.os.Parcelable
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

@Parcelize
data class InviteUser(
    val participantUserIds: ArrayList<String> = ArrayList()
) : Parcelable
