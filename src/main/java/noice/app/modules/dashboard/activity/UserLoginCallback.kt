/*
 * Handles a fetched user. On SUCCESS with data, the user is stored in PrefUtils. An IO coroutine
 * then finds that user's activation record and rewrites its tslMin from the user's aggregated
 * listening time.
 */
package noice.app.modules.dashboard.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.model.user.User
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ApiResponse
import unnamed.ResourceStatus

/**
 * Callback for user details in HomeActivity
 * Saves user data and updates the stored activation's listening minutes
 */
object UserLoginCallback : (Resource<ApiResponse<User>>?) -> Unit {

    override fun invoke(resource: Resource<ApiResponse<User>>?) {
        handleUser(resource)
    }

    private fun handleUser(resource: Resource<ApiResponse<User>>?) {
        if (resource != null && resource.status == ResourceStatus.SUCCESS && resource.data != null) {
            PrefUtils.user = resource.data!!.data


            CoroutineScope(Dispatchers.IO).launch {
                val appDatabase = BaseApplication.application.appDatabase
                val activationDao = appDatabase.activationDao()
                val user = PrefUtils.user
                // With no stored user, toString turns the null id into the string "null", so the
                // lookup still runs.
                val activation = activationDao.findByUserId(user?.id.toString())
                if (activation != null) {
                    val latestUser = PrefUtils.user
                    val listeningSeconds = latestUser?.meta?.aggregations?.listeningTime?.toLong() ?: 0L
                    // Listening time is treated as seconds and cut to whole minutes, so 150
                    // becomes 2. Missing aggregation data gives 0.
                    activation.tslMin = listeningSeconds / 60
                    appDatabase.activationDao().insert(activation)
                }
            }
        }
    }
}
