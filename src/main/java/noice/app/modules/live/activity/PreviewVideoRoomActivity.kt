/*
 * Shows the video room preview screen in Compose and makes sure the camera permission is
 * requested. Once the activity is created, a missing permission opens the camera permission
 * dialog, and the dialog's launch action runs the system permission request. A denial reopens the
 * dialog, with the flag telling it whether the system would show a rationale.
 */
package noice.app.modules.live.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import unnamed.AppTheme
import unnamed.PreviewVideoRoomScreen
import unnamed.hasPermission
import unnamed.showCameraPermissionDialog

class PreviewVideoRoomActivity : BaseActivity() {

    private val permission = "android.permission.CAMERA"

    /**
     * Registered as a field so it is set up before the activity starts, as the activity result API
     * requires; a granted result does nothing here.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ){ isGranted ->
        if (!isGranted) {
            // Permission is denied
            if (this.shouldShowRequestPermissionRationale(permission)) {
                handlePermissionResult(true)
            } else {
                handlePermissionResult(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            withCreated {
                if (!hasPermission(this@PreviewVideoRoomActivity, permission)) {
                    handlePermissionResult(true)
                }
            }
        }
        enableEdgeToEdge()
        setContent { AppTheme { PreviewVideoRoomScreen(Modifier.fillMaxSize()) } }
    }


    private fun handlePermissionResult(granted: Boolean) {
        this.showCameraPermissionDialog(granted, onLaunch = {
            permissionLauncher.launch(permission)
        })
    }


}
