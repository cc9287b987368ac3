/*
 * Wraps one optional Preference, the outer layer of preference data.
 */
package noice.app.model.user.preference

data class PreferenceData(
    val preference: Preference?
)
