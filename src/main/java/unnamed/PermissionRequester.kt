/*
 * Requests a list of runtime permissions one at a time through a launcher registered on the
 * fragment. That registration happens in the constructor, so the object must be built early in the
 * fragment lifecycle, as registerForActivityResult requires. requestNextPermission launches the
 * first permission that is not yet granted. After a grant, the launcher callback chains to the
 * next permission; after a refusal it shows either a rationale dialog or a settings dialog. The
 * settings dialog's DeniedDialogListener calls back into openAppSettings, openNotificationSettings
 * or dismissDialog. Refusals and grants are reported to analytics.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import noice.app.R
import noice.app.utils.PrefUtils

class PermissionRequester(
    fragment: Fragment,
    permissions: ArrayList<String>,
    deniedTitle: String?,
    deniedDescription: String?,
    notificationButton: String?,
    settingsTitle: String?
) {
    // Permissions to request
    private var permissions: ArrayList<String>
    /**
     * Holds the count of granted permissions ahead of the one being asked for.
     * findFirstDeniedPermission rebuilds it on each scan, and the launcher callback adds one after
     * a grant.
     */
    private var permissionIndex = 0
    /**
     * Taken from the fragment at construction. If it is null, allPermissionsGranted reports false
     * and showDeniedDialog does nothing.
     */
    private var activity: Activity?
    private var fragment: Fragment?
    private var deniedDialog: PermissionsDeniedDialog? = null

    // Localizable strings
    private var deniedTitle: String?
    private var deniedDescription: String?
    private var notificationButton: String?
    private var settingsTitle: String?

    // Launcher for fragments
    private var notificationLauncher: ActivityResultLauncher<String>? = null

    // Launcher for activities
    private var activityLauncher: ActivityResultLauncher<String>? = null

    // Constructor
    init {
        this.fragment = fragment
        this.permissions = permissions
        resetPermissionIndex()
        activity = fragment.activity
        this.deniedTitle = deniedTitle
        this.deniedDescription = deniedDescription
        this.notificationButton = notificationButton
        this.settingsTitle = settingsTitle
        // Must stay in the constructor so the launcher is registered before the fragment lifecycle
        // forbids it.
        registerLauncher()
    }

    // Returns the first permission not granted yet; every granted one before it advances the index
    internal fun findFirstDeniedPermission(): String {
        // Without an activity nothing is checked, and the method falls through to the empty-string
        // return.
        activity?.let { activity ->
            resetPermissionIndex()
            // Example: for [CAMERA, POST_NOTIFICATIONS] with only CAMERA granted, the loop returns
            // POST_NOTIFICATIONS and leaves permissionIndex at 1.
            for (perm in permissions) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        perm
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return perm
                }
                // The index restarts on every scan, so it counts the granted permissions that
                // come before the first denied one.
                permissionIndex++
            }
        }

        // Also reached when every permission is granted, with permissionIndex then equal to
        // permissions.size.
        return ""
    }

    // Report permission status to analytics
    private fun reportPermissionStatus(status: String) {
        val analyticsTracker = AnalyticsTracker2.getInstance()
        analyticsTracker.addProperty("permission status", status)
        analyticsTracker.logEvent("notification permission")

        activity?.let {
            // The event tracker is fed only when the host is a BaseActivity, because it takes the
            // activity as its first argument.
            if (it is BaseActivity) {
                EventTracker.trackEventWithProperty(
                    it,
                    "notification permission",
                    "notification status",
                    status
                )
            }
        }
    }


    // Request the next permission (called from the listener)
    fun requestNextPermission() {

        // Returns without launching once every permission is granted.
        if (!allPermissionsGranted()) {
            // Use the fragment launcher when a fragment is set, otherwise the activity launcher
            if (fragment != null) {
                // The permission to launch is recomputed from the current grant state rather than
                // read from permissionIndex.
                notificationLauncher?.let {
                    notificationLauncher?.launch(findFirstDeniedPermission())
                }
            } else {
                activity?.let { activity ->
                    if (activity is BaseActivity) {
                        activityLauncher?.let {
                            activityLauncher?.launch(findFirstDeniedPermission())
                        }
                    }
                }
            }

        }
    }

    // Returns true if all permissions were granted, false otherwise or without an activity
    fun allPermissionsGranted(): Boolean {
        val activity = activity ?: return false

        // An empty permissions list counts as all granted, because all returns true when there are
        // no elements.
        return permissions.all {
            ContextCompat.checkSelfPermission(
                activity,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    // Reset the permission index
    fun resetPermissionIndex() {
        permissionIndex = 0
    }

    // Register the launcher for fragments
    private fun registerLauncher() {

        // The callback runs later with the user's answer for the single permission last launched,
        // not during registration.
        fragment?.let { fragment ->
            notificationLauncher = fragment.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    // Worked example with [A, B, C]: A is launched with the index at 0, and its
                    // grant makes it 1, which is less than 3, so B is requested. After C is
                    // granted the index reaches 3 and the chain stops.
                    permissionIndex++
                    reportPermissionStatus("accepted")
                    if (permissionIndex < permissions.size) {
                        requestNextPermission()
                    }
                } else {
                    // After a refusal, true means the system prompt can still be shown, so the
                    // rationale dialog offers a retry. False means it will not reappear, so the
                    // dialog built below points to settings.
                    if (fragment.shouldShowRequestPermissionRationale(findFirstDeniedPermission())) {
                        showDeniedDialog()
                    } else {
                        reportPermissionStatus("rejected")
                        // Custom strings are used unless null or empty; the isNullOrEmpty check is
                        // what backs the !!.
                        val title = if (!deniedTitle.isNullOrEmpty()) {
                            deniedTitle!!
                        } else {
                            fragment.getString(R.string.recording_permission_title)
                        }

                        val description = if (!deniedDescription.isNullOrEmpty()) {
                            deniedDescription!!
                        } else {
                            fragment.getString(R.string.recording_permission_description)
                        }

                        // DeniedDialogListener sends accept to openNotificationSettings or
                        // openAppSettings, and decline to dismissDialog.
                        deniedDialog = PermissionsDeniedDialog.newInstance(
                            title,
                            description,
                            DeniedDialogListener(this),
                            notificationButton,
                            settingsTitle
                        )
                        // Shown on the parent fragment manager, while showDeniedDialog uses the
                        // activity's manager.
                        deniedDialog?.show(
                            fragment.parentFragmentManager,
                            "PermissionsDeniedDialog"
                        )
                    }

                }
            }
        }
    }

    /**
     * Builds the rationale dialog. For POST_NOTIFICATIONS it uses notification-specific strings,
     * otherwise non-empty custom strings, otherwise built-in defaults. Accepting relaunches the
     * system request for the first denied permission.
     */
    private fun showDeniedDialog() {
        activity?.let { activity ->
            reportPermissionStatus("rejected")
            val title = getNotificationTitle() ?: activity.getString(R.string.recording_permission_title)
            val description = getNotificationDescription()
                ?: activity.getString(R.string.recording_permission_description)

            val listener = object : ClickCallback<Boolean> {
                override fun onPermissionResult(accepted: Boolean) {
                    if (accepted) {
                        notificationLauncher?.launch(findFirstDeniedPermission())
                    }

                    // Runs after the launch on accept and also on decline, so the dialog never
                    // stays open behind the system prompt.
                    dismissDialog()
                }
            }
            // With neither a notification label nor a custom label, the button falls back to the
            // title string resource.
            val buttonLabel = getNotificationButtonLabel() ?: activity.getString(R.string.recording_permission_title)
            deniedDialog = PermissionsDeniedDialog.newInstance(
                title,
                description,
                listener,
                buttonLabel,
                settingsTitle
            )
            // Assumes the host activity is a BaseActivity, as the cast requires.
            deniedDialog?.show(
                (activity as BaseActivity).supportFragmentManager,
                "PermissionsDeniedDialog"
            )
        }
    }

    internal fun dismissDialog() {
        // Stores false as the prompt-dismissed preference before closing the dialog; with no
        // dialog shown, only the preference changes.
        PrefUtils.setPromptDismissed(false)
        deniedDialog?.dismiss()
    }

    /**
     * Each of these three getters rescans the permissions. POST_NOTIFICATIONS gets its own
     * resource text, otherwise a non-empty custom string is used, else null so showDeniedDialog
     * applies its default.
     */
    private fun getNotificationTitle(): String? {
        val notificationPermission = findFirstDeniedPermission()
        return if (notificationPermission == Manifest.permission.POST_NOTIFICATIONS) {
            // activity is non-null here whenever showDeniedDialog is the caller, because that call
            // runs inside activity?.let.
            activity?.getString(
                R.string.title_rationale_notification_permission
            )
        } else if (!deniedTitle.isNullOrEmpty()) {
            deniedTitle
        } else {
            null
        }
    }

    private fun getNotificationDescription(): String? {
        val notificationPermission = findFirstDeniedPermission()
        return if (notificationPermission == Manifest.permission.POST_NOTIFICATIONS) {
            activity?.getString(
                R.string.description_rationale_notification_permission
            )
        } else if (!deniedDescription.isNullOrEmpty()) {
            deniedDescription
        } else {
            null
        }
    }

    /**
     * Null makes showDeniedDialog reuse the title resource as the button label.
     */
    private fun getNotificationButtonLabel(): String? {
        val notificationPermission = findFirstDeniedPermission()
        return if (notificationPermission == Manifest.permission.POST_NOTIFICATIONS) {
            activity?.getString(R.string.notification_permission_rationale_positive_button)
        } else if (!notificationButton.isNullOrEmpty()) {
            notificationButton
        } else {
            null
        }
    }

    /**
     * Closes any dialog, then opens the system app-details screen for this package, identified by
     * a package URI.
     */
    internal fun openAppSettings() {

        deniedDialog?.dismiss()
        val intentData = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", activity?.packageName, null)
        intentData.data = uri
        activity?.startActivity(intentData)
    }

    internal fun openNotificationSettings() {
        deniedDialog?.dismiss()
        // The dialog is closed on every SDK, but the notification settings screen opens only on
        // Android 13 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)
            activity?.startActivity(intent)
        }
    }

    companion object
}
