package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import noice.app.R

/**
 * Asks for the microphone. With [showRationale] the reason is explained and [function] (which
 * launches the system request) runs when the user goes on; without it the permission can only be
 * granted from the app's settings page, which the dialog opens.
 */
fun Activity.requestMicPermission(showRationale: Boolean, function: () -> Unit) = showPermissionDialog(
    showRationale,
    if (showRationale) R.string.permission_title_mic_rationale else R.string.permission_title_mic_settings,
    if (showRationale) R.string.permission_desc_mic_rationale else R.string.permission_desc_mic_settings,
    function,
)

/** Same as [requestMicPermission], for the camera. */
fun Activity.requestCameraPermission(showRationale: Boolean, function: () -> Unit) = showPermissionDialog(
    showRationale,
    if (showRationale) R.string.permission_title_camera_rationale else R.string.permission_title_camera_settings,
    if (showRationale) R.string.permission_desc_camera_rationale else R.string.permission_desc_camera_settings,
    function,
)

private fun Activity.showPermissionDialog(
    showRationale: Boolean,
    @StringRes title: Int,
    @StringRes message: Int,
    function: () -> Unit,
) {
    if (isFinishing) return
    // a dark dialog, as the app's white texts mean it (on the light default its title and text drew white on white)
    AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            if (showRationale) {
                function()
            } else {
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                )
            }
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
