/*
 * Parcelable country entry whose fields are all nullable. Only default is a var, so which country
 * is marked default can change after construction while every other field stays fixed.
 */
package noice.app.modules.onboarding.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(val id: String?,
                   val name: String?,
                   val flag: String?,
                   val supported: Boolean?,
                   var default: Boolean?,
                   val order: Int?,
                   val dialingCode: String?,
                     val snaSupported: Boolean?): Parcelable
