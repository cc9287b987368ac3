/*
 * Callable that saves preference data through PrefUtils only from a successful resource that
 * carries data; null, failed or empty resources are ignored.
 */
package noice.app.modules.clips.activities

import noice.app.model.user.preference.PreferenceData
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

import unnamed.ResourceStatus

object PreferenceSaver : (Resource<PreferenceData?>?) -> Unit {
    fun storePreferences(pref: Resource<PreferenceData?>?) {
        if (pref?.status == ResourceStatus.SUCCESS && pref.data != null) {
            PrefUtils.setPreferenceData(pref.data!!)
        }
    }

    override fun invoke(resource: Resource<PreferenceData?>?) {
        storePreferences(resource)
    }
}
