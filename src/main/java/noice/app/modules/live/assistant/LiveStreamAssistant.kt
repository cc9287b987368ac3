/*
 * Gates entry into a live room. It asks for microphone or camera permission depending on role and
 * content type, using a dialog followed by the registered launcher. It then runs an
 * inverted-participant check with retries and finally fetches an Agora token.
 * registerPermissionLauncher must run during activity or fragment setup, before joinRoom, so that
 * the launcher exists. joinRoom stores the activity and callbacks in params, and the permission
 * result reads them back to re-enter joinRoom after a grant. pendingPermission and pendingAction
 * carry state from the dialog to the result callback.
 */
package noice.app.modules.live.assistant

import android.Manifest
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.live.model.AgoraToken
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.stream.core.usecase.InvertedParticipantUseCases
import unnamed.AgoraTokenUseCase
import unnamed.RoomEventLogger
import unnamed.hasPermission
import unnamed.isFalse
import unnamed.isTrue
import unnamed.showCameraPermissionDialog
import unnamed.showMicPermissionDialog

class LiveStreamAssistant(
 private val agoraTokenUseCase: AgoraTokenUseCase,
 private val invertedParticipantUseCases: InvertedParticipantUseCases,
 private val analytics: RoomEventLogger
) {

 /**
  * Null until registerPermissionLauncher runs; every launch uses ?., so without registration the
  * dialog's confirm does nothing.
  */
 private var permissionLauncher: ActivityResultLauncher<String>? = null
 /**
  * Set only by joinRoom. Dialogs are shown through this field, so requirePermission shows no
  * dialog before a joinRoom call; its own activity argument only feeds the permission check.
  */
 private var context: AppCompatActivity? = null
 /**
  * Replaced on each joinRoom with onPermissions null, so a callback set earlier by
  * requirePermission is dropped; before any joinRoom, requirePermission's callback is lost.
  */
 private var params: AssistantParams? = null
 /**
  * retryCount starts at 0 and retries while below this, so one first check plus up to 3 retries
  * run before the general error.
  */
 private val maxRetries = 3

 private val recordAudioPermission = Manifest.permission.RECORD_AUDIO
 private val cameraPermission = Manifest.permission.CAMERA
 /**
  * Recorded when the dialog is confirmed, so the result callback knows which permission was asked
  * for.
  */
 private var pendingPermission = recordAudioPermission
 private var pendingAction = AssistantAction.JOIN

 data class StreamAssistantData(
  val participantsCount: Long = 0L,
  val participantsLimit: Long = 2000L,
  val role: String = "listener",
  val roomContentType: String = "audio",
  val isInvited: Boolean = true
 )

 enum class AssistantAction {
  JOIN, RAISE_HAND_REQUEST, INVITATION_REQUEST_ACCEPT
 }

 data class AssistantParams(
  val context: AppCompatActivity,
  val roomId: String,
  val scope: CoroutineScope,
  val data: StreamAssistantData,
  val onProcessing: (Boolean) -> Unit,
  val onRetries: (Int) -> Unit,
  val onBlocked: (Moderation) -> Unit,
  val onError: (String) -> Unit,
  val onProceedJoin: (AgoraToken) -> Unit,
  var onPermissions: ((Boolean) -> Unit)? = null
 )

 fun requirePermission(
  onPermission: (Boolean) -> Unit,
  activity: AppCompatActivity?,
  permissionAction: AssistantAction
 ) {
  if (hasPermission(activity, recordAudioPermission).isFalse()) {
   params?.onPermissions = onPermission
   pendingAction = permissionAction
   launchPermissionRequest(recordAudioPermission, true)
  } else {
   onPermission(true)
  }
 }

 /**
  * Only uninvited listeners are limited, and the comparison is strict: 2001 of 2000 is over, 2000
  * of 2000 is not.
  */
 private fun isListenerOverLimit(data: StreamAssistantData): Boolean {
  return data.role == "listener"
   && !data.isInvited
   && data.participantsCount > data.participantsLimit
 }

 /**
  * The system request runs only from the dialog's confirm action; permission strings other than
  * mic and camera show nothing.
  */
 private fun launchPermissionRequest(permission: String, showRationale: Boolean) {
  if (permission == recordAudioPermission) {
   context?.showMicPermissionDialog(showRationale) {
    pendingPermission = recordAudioPermission
    permissionLauncher?.launch(permission)
   }
  } else if (permission == cameraPermission) {
   context?.showCameraPermissionDialog(showRationale) {
    pendingPermission = cameraPermission
    permissionLauncher?.launch(permission)
   }
  }
 }

 /**
  * Processing is switched on here; failure paths switch it off, while a successful token hands
  * over to onProceedJoin without resetting it.
  */
 private fun launchProceedJoin(
  scope: CoroutineScope,
  onProcessing: (Boolean) -> Unit,
  roomId: String,
  data: StreamAssistantData,
  onBlocked: (Moderation) -> Unit,
  onError: (String) -> Unit,
  onProceedJoin: (AgoraToken) -> Unit,
  activity: AppCompatActivity,
  onRetries: (Int) -> Unit
 ) {
  scope.launch {
   onProcessing(true)
   // Each call launches a fresh token coroutine and returns its Job, so joinWithRetry can start
   // the actual join once per outcome that allows it.
   val singletonJoin = {
    proceedSingletonJoin(roomId, this, data, onProcessing, onBlocked,onError, onProceedJoin)
   }
   joinWithRetry(roomId, this, singletonJoin, activity, onError, onProcessing, 0, onRetries)
  }
 }

 private fun proceedSingletonJoin(
  roomId: String,
  scope: CoroutineScope,
  data: StreamAssistantData,
  onProcessing: (Boolean) -> Unit,
  onBlocked: (Moderation) -> Unit,
  onError: (String) -> Unit,
  onProceedJoin: (AgoraToken) -> Unit
 ) = scope.launch {
  // The application context is used for the limit message, not the activity passed to joinRoom.
  val context = BaseApplication.instance.applicationContext
  if (!isListenerOverLimit(data)) {
   agoraTokenUseCase(
    roomId = roomId,
    scope = this,
    onSuccess = { token ->
     val moderation = token?.moderation
     if (moderation != null && moderation.status == Moderate.BLOCKED.action) {
      onBlocked(moderation)
      onProcessing(false)
     } else {
      token?.let(onProceedJoin)
     }
    },
    onError = { error ->
     onError(error.orEmpty())
     onProcessing(false)
    }
   )
  } else {
   // The formatted message includes the limit, for example 2000.
   val message = context.getString(R.string.participant_limit_exceeded, data.participantsLimit)
   onError(message)
   onProcessing(false)
  }
 }

 fun joinRoom(
  context: AppCompatActivity,
  roomId: String,
  scope: CoroutineScope,
  data: StreamAssistantData,
  onProcessing: (Boolean) -> Unit,
  onRetries: (Int) -> Unit,
  onBlocked: (Moderation) -> Unit,
  onError: (String) -> Unit,
  onProceedJoin: (AgoraToken) -> Unit
 ) {
  val activity = context
  // Kept so later permission dialogs, including those started from the result callback, have an
  // activity to show on.
  this.context = activity
  val isVideo = data.roomContentType == "video"
  val isHost = data.role == "host"
  val isSpeaker = data.role == "speaker"
  params = AssistantParams(activity, roomId, scope, data, onProcessing, onRetries, onBlocked, onError, onProceedJoin)
  checkPermissionsAndJoin(
   isVideo = isVideo,
   isSpeaker = isSpeaker,
   isHost = isHost,
   activity = activity,
   scope = scope,
   onProcessing = onProcessing,
   roomId = roomId,
   data = data,
   onBlocked = onBlocked,
   onError = onError,
   onProceedJoin = onProceedJoin,
   onRetries = onRetries
  )
 }

 private fun checkPermissionsAndJoin(
  isVideo: Boolean,
  isSpeaker: Boolean,
  isHost: Boolean,
  activity: AppCompatActivity,
  scope: CoroutineScope,
  onProcessing: (Boolean) -> Unit,
  roomId: String,
  data: StreamAssistantData,
  onBlocked: (Moderation) -> Unit,
  onError: (String) -> Unit,
  onProceedJoin: (AgoraToken) -> Unit,
  onRetries: (Int) -> Unit
 ) {
  // Reset so that a grant from this request re-runs joinRoom instead of a raise-hand or invitation
  // callback.
  pendingAction = AssistantAction.JOIN
  // Cases are checked in order. Audio speakers and hosts need the microphone, and video hosts need
  // only the camera here. Listeners and video speakers join without any check; for example, a
  // video host with camera granted goes straight to the else branch.
  when {
   // Audio speaker or host
   !isVideo && (isSpeaker || isHost) && hasPermission(activity, recordAudioPermission).isFalse() -> {
    launchPermissionRequest(recordAudioPermission, true)
   }
   // Video host
   isVideo && isHost && hasPermission(activity, cameraPermission).isFalse()-> {
    launchPermissionRequest(cameraPermission, true)
   }
   // Proceed with join
   else -> {
    launchProceedJoin(
     scope = scope,
     onProcessing = onProcessing,
     roomId = roomId,
     data = data,
     onBlocked = onBlocked,
     onError = onError,
     onProceedJoin = onProceedJoin,
     activity = activity,
     onRetries = onRetries
    )
   }
  }
 }

 private fun joinWithRetry(
  roomId: String,
  scope: CoroutineScope,
  retry: () -> Job,
  activity: AppCompatActivity,
  onError: (String) -> Unit,
  onProcessing: (Boolean) -> Unit,
  retryCount: Int,
  onRetries: (Int) -> Unit
 ) {
  // An updated stored participant is deleted before joining; no stored user joins directly; an
  // unmatched one means the stream is live elsewhere and stops with an error.
  invertedParticipantUseCases.getInvertedParticipant(
   roomId = roomId,
   scope = scope,
   onParticipantUpdate = { _, _, _ ->
    invertedParticipantUseCases.deleteInvertedParticipant(scope)
    retry()
   },
   onNoUser = {
    retry()
   },
   onUnmatched = {
    val message = activity.getString(R.string.another_device_live_error)
    onError(message)
    onProcessing(false)
   },
   onError = { e ->
    if (retryCount < maxRetries) {
     // Example: a failure at retryCount 2 reports 3 and recurses; a failure at 3 logs and reports
     // the general error.
     onRetries(retryCount + 1)
     joinWithRetry(roomId, scope, retry, activity, onError, onProcessing, retryCount + 1, onRetries)
    } else {
     val message = activity.getString(R.string.general_error)
     onError(message)
     onProcessing(false)
     analytics.logInvertedCheckFail(retryCount, e)
    }
   }
  )
 }

 /**
  * On a grant, a microphone result dispatches on pendingAction, while any other permission
  * re-enters joinRoom. On a denial, the same permission's dialog is shown again, with rationale if
  * the system allows it and without rationale otherwise.
  */
 fun registerPermissionLauncher(resultCaller: ActivityResultCaller) {
  permissionLauncher = resultCaller.registerForActivityResult(
   ActivityResultContracts.RequestPermission()
  ) { isGranted ->
   if (isGranted) {
    // Check if the granted permission was for audio
    if (pendingPermission == recordAudioPermission) {
     // Check the pending action
     params?.run {
      // JOIN re-enters joinRoom, which re-checks every permission before joining.
      when (pendingAction) {
       AssistantAction.JOIN -> {
        // Proceed with joining the call
        joinRoom(
         context = context,
         roomId = roomId,
         scope = scope,
         data = data,
         onProcessing = onProcessing,
         onRetries = onRetries,
         onBlocked = onBlocked,
         onError = onError,
         onProceedJoin = onProceedJoin
        )
       }
       // Both request actions only report the grant; no join happens here.
       AssistantAction.RAISE_HAND_REQUEST -> {
        // Proceed with raising hand
        onPermissions?.invoke(true)
       }
       AssistantAction.INVITATION_REQUEST_ACCEPT -> {
        // Proceed with invitation request
        onPermissions?.invoke(true)
       }
      }
     }
    } else {
     // A granted camera re-enters joinRoom; for a video host the camera check now passes and the
     // join proceeds.
     params?.run {
      // For other permissions, assume it's for joining
      joinRoom(
       context = context,
       roomId = roomId,
       scope = scope,
       data = data,
       onProcessing = onProcessing,
       onRetries = onRetries,
       onBlocked = onBlocked,
       onError = onError,
       onProceedJoin = onProceedJoin
      )
     }
    }
   } else {
    // Check if we should show the rationale
    if (context?.shouldShowRequestPermissionRationale(pendingPermission).isTrue()) {
     // Relaunch the rationale dialog
     launchPermissionRequest(pendingPermission, true)
    } else {
     // User has denied with "Don't ask again"
     launchPermissionRequest(pendingPermission, false)
    }
   }
  }
 }
}
