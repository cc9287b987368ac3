/*
 * Parcelable location record holding an id, city and state, plus a private relevance string.
 */
package noice.app.modules.onboarding.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(private val relevance: String, val id: String ,val city: String,val state: String): Parcelable
