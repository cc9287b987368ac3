/*
 * Caches ad configurations only when the resource is SUCCESS and holds a non-empty list; the list
 * is copied and written to preferences. Null, failed or empty results return without touching what
 * is already stored.
 */
package noice.app.modules.dashboard.activity

import noice.app.model.appconfig.AdConfig
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ResourceStatus

/**
 * Callback for caching ad configurations in HomeActivity
 * Stores the ad configs in preferences
 */
object AdConfigsCallback : (Resource<List<AdConfig>>?) -> Unit {

    /**
     * Because the object is itself a function value, it can be passed wherever a callback for an
     * ad config resource is expected.
     */
    override fun invoke(resource: Resource<List<AdConfig>>?) {
        handleAdConfigs(resource)
    }

    private fun handleAdConfigs(resource: Resource<List<AdConfig>>?) {
        if (resource != null && resource.status == ResourceStatus.SUCCESS) {
            val collection = resource.data
            if (collection != null && !collection.isEmpty()) {
                val adConfigList = resource.data!!.toMutableList()
                PrefUtils.saveAdConfigs(adConfigList as ArrayList<AdConfig>)
            }
        }
    }
}
