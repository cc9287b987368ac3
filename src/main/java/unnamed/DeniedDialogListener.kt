/*
 * Routes the answer from the denied dialog. On accept it opens notification settings when
 * notifications are the first denied permission on Android 13 or later, and app settings
 * otherwise. On decline it dismisses the dialog.
 */
package unnamed

import android.Manifest
import android.os.Build

class DeniedDialogListener internal constructor(private val permissionRequester: PermissionRequester) :
    ClickCallback<Boolean> {
    override fun onPermissionResult(accepted: Boolean) {
        if (accepted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                permissionRequester.findFirstDeniedPermission() == Manifest.permission.POST_NOTIFICATIONS
            ) {
                permissionRequester.openNotificationSettings()
            } else {
                permissionRequester.openAppSettings()
            }
        } else {
            permissionRequester.dismissDialog()
        }
    }

}
