/*
 * Wraps the store's update client for one activity. Builder fixes the handler, update type and
 * request code, and construction creates the client and registers the install listener at once.
 * lastInfo is written by every successful info request; startUpdate launches from it and the
 * listener reports with it. onResume and onDestroy run only after the instance is added to a
 * lifecycle as an observer, which the class does not do itself.
 */
package noice.app.update

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import unnamed.AppUpdateStatus

/**
 * The store's in-app update flow for one activity: checkForAppUpdate asks the store, reports the
 * state to the handler and starts an IMMEDIATE (forced) or FLEXIBLE update when one is available.
 * A flexible download that finishes shows a snackbar whose action installs it. Observes the
 * activity's lifecycle: a resumed activity re-checks a forced or downloaded update; destroy
 * unregisters the install listener. Without a store every check ends in onInAppUpdateError.
 */
class InAppUpdateManager private constructor(
    private val activity: Activity,
    private val handler: InAppUpdateHandler?,
    private val forceUpdate: Boolean,
    private val requestCode: Int
) : DefaultLifecycleObserver {

    interface InAppUpdateHandler {
        fun onInAppUpdateError(updateCode: Int, error: Throwable)
        fun onInAppUpdateStatus(currentAppUpdateState: AppUpdateStatus?)
    }

    class Builder(private val activity: Activity) {
        private var handler: InAppUpdateHandler? = null
        private var forceUpdate = false
        /**
         * Default request code, kept unless requestCode() replaces it; the deprecated flow call
         * below delivers its result to the activity's onActivityResult under this code.
         */
        private var requestCode = 64534

        fun handler(handler: InAppUpdateHandler) = apply { this.handler = handler }
        fun forceUpdate(force: Boolean) = apply { forceUpdate = force }
        fun requestCode(code: Int) = apply { requestCode = code }
        fun build() = InAppUpdateManager(activity, handler, forceUpdate, requestCode)
    }

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    private var snackBarMessage = "An update has just been downloaded."
    private var snackBarAction = "RESTART"
    /**
     * Null until the first successful info request, so the install listener can report a status
     * with null info.
     */
    private var lastInfo: AppUpdateInfo? = null

    /**
     * Pairs each install status with the last fetched info, so the info can be older than the
     * status it comes with.
     */
    private val installListener = InstallStateUpdatedListener { state ->
        handler?.onInAppUpdateStatus(AppUpdateStatus(lastInfo, state.installStatus()))
        if (state.installStatus() == InstallStatus.DOWNLOADED) showDownloadedSnackbar()
    }

    init {
        // Kotlin initialises members in declaration order, so this block must stay below
        // installListener or it would register null.
        appUpdateManager.registerListener(installListener)
    }

    fun setSnackBarMessage(message: String) { snackBarMessage = message }

    fun setSnackBarAction(action: String) { snackBarAction = action }

    private val updateType: Int get() = if (forceUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE

    /**
     * Asynchronous. The handler hears the status first; then an available update of the allowed
     * type is started, or an already downloaded one gets the snackbar.
     */
    fun checkForAppUpdate() {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                lastInfo = info
                handler?.onInAppUpdateStatus(AppUpdateStatus(info, info.installStatus()))
                // With forceUpdate true but only FLEXIBLE allowed, no flow starts and no error is
                // reported.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType)) {
                    startUpdate()
                } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    showDownloadedSnackbar()
                }
            }
            .addOnFailureListener { e ->
                Log.w(TAG, "update check failed", e)
                handler?.onInAppUpdateError(UPDATE_ERROR_CHECK, e)
            }
    }

    /** Starts the update for the last known info (checks first when none is known yet). */
    fun startUpdate() {
        // The check this triggers sets lastInfo before it calls back here, so the second call
        // proceeds instead of looping.
        val info = lastInfo ?: return checkForAppUpdate()
        try {
            @Suppress("DEPRECATION")
            appUpdateManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.newBuilder(updateType).build(), requestCode)
        } catch (e: Exception) {
            handler?.onInAppUpdateError(UPDATE_ERROR_START, e)
        }
    }

    /** Installs a downloaded flexible update (the app restarts). */
    fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    private fun showDownloadedSnackbar() {
        // With no window or content view, the snackbar is skipped silently.
        val root: View = activity.window?.decorView?.findViewById(android.R.id.content) ?: return
        Snackbar.make(root, snackBarMessage, Snackbar.LENGTH_INDEFINITE)
            .setAction(snackBarAction) { completeUpdate() }
            .show()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Unlike checkForAppUpdate, this does not report to the handler, does not start a new
        // flexible update and does not handle a failed request.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            lastInfo = info
            // A download that finished while the activity was away gets the snackbar again; for a
            // forced update, a flow the store still reports in progress is resumed.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showDownloadedSnackbar()
            } else if (forceUpdate && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdate()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        appUpdateManager.unregisterListener(installListener)
    }

    companion object {
        private const val TAG = "InAppUpdateManager"
        /**
         * Passed as updateCode: 100 when fetching info fails, 101 when launching the flow throws.
         */
        const val UPDATE_ERROR_CHECK = 100
        const val UPDATE_ERROR_START = 101
    }
}
