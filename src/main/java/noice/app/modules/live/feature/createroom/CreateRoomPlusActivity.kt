/*
 * Hosts the create-room screen in Compose and handles the camera permission around it. onCreate
 * reads one session flag from LoginDataProvider. That flag both decides whether the camera is
 * requested once the activity is created and is sent to the view model as a VideoTabAccess event.
 * The screen then renders from two view models' state flows. Every camera request goes through
 * requestCameraPermissionFrom, whose dialog launches the system prompt. A denial comes back to
 * permissionLauncher and re-enters that same dialog path.
 */
package noice.app.modules.live.feature.createroom

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.withCreated
import kotlinx.coroutines.launch
import noice.app.modules.live.viewmodel.UploadViewModel
import unnamed.AppTheme
import unnamed.BackgroundGradient
import unnamed.BaseActivity
import unnamed.LocalBackgroundGradient
import unnamed.LoginDataProvider
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.ThemeDefaults
import unnamed.darkGradientBlackColorsList
import unnamed.hasPermission
import androidx.lifecycle.lifecycleScope
import unnamed.showCameraPermissionDialog

class CreateRoomPlusActivity : BaseActivity() {
    private val cameraPermission = Manifest.permission.CAMERA
    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * registerForActivityResult requires.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // On denial, the rationale flag picks which path showCameraPermissionDialog takes; a
                // granted result does nothing further.
                if (shouldShowRequestPermissionRationale(cameraPermission)) {
                    requestCameraPermissionFrom(true)
                } else {
                    requestCameraPermissionFrom(false)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off decor fitting, so the Compose content draws behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Read once per onCreate, so the permission gate and the VideoTabAccess event both use the
        // same value.
        val hasNoDraftAndHasLive = LoginDataProvider.getSessionStartLiveDraftData()

        lifecycleScope.launch {
            // Ask for the camera once the activity is created, only when going live is possible
            lifecycle.withCreated {
                if (hasNoDraftAndHasLive && !hasPermission(this@CreateRoomPlusActivity, cameraPermission)) {
                    requestCameraPermissionFrom(true)
                }
            }
        }

        setContent {
            AppTheme {
                // viewModel() scopes both instances to this activity, so they survive
                // configuration changes and recomposition.
                val viewModel = viewModel<CreateRoomPlusViewModel>()
                val uploadViewModel = viewModel<UploadViewModel>()
                val colorList = LocalBackgroundGradient provides BackgroundGradient(
                    darkGradientBlackColorsList
                )
                // Called from composition, so the event is sent again each time this block
                // recomposes, always with the same flag.
                viewModel.onEvent(CreateRoomPlusEvent.VideoTabAccess(hasNoDraftAndHasLive))
                CompositionLocalProvider(colorList) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = ThemeDefaults.colors.background,
                    ) {
                        // Both states are collected as Compose State, so screen updates follow the
                        // flows. The events stream goes to the screen as is, for it to collect.
                        CreateRoomPlusScreen(
                            state = viewModel.state.collectAsState().value,
                            uploadState = uploadViewModel.state.collectAsState().value,
                            onEvent = viewModel::onEvent,
                            onUiEvent = viewModel::onUiEvent,
                            uploadHandleEvent = uploadViewModel::handleEvent,
                            events = viewModel.events
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the dialog's callback launches the system request. Its result then arrives in
     * permissionLauncher's callback.
     */
    private fun requestCameraPermissionFrom(hasRationale: Boolean) {
        showCameraPermissionDialog(hasRationale) {
            permissionLauncher.launch(cameraPermission)
        }
    }
}
