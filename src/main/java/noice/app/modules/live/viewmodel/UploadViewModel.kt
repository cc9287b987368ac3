/*
 * Keeps the upload flag and the current cover image URL in one state flow, and uploads a cover
 * photo as a multipart form part through the repository. Callers send Event values to handleEvent,
 * which either starts an upload or replaces the stored URL. While an upload runs, a loading status
 * sets the uploading flag. Success clears the flag, stores the returned URL if there is one and
 * deletes the local file; any other status only clears the flag.
 */
package noice.app.modules.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import noice.app.utils.PrefUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.AgoraTokenRepository
import unnamed.ResourceStatus

class UploadViewModel(private val repository: AgoraTokenRepository) :
    ViewModel() {
    val state = MutableStateFlow(State())

    /**
     * The default argument reads the saved user again on every call. The result is true whenever
     * the two values differ, including when only one of them is null.
     */
    fun isUrlChanged(url: String? = PrefUtils.getUser()?.originalImage): Boolean {
        return url != state.value.url
    }

    fun resetUrl(url: String?) {
        updateState(state.value.copy(url = url))
    }

    val currentUrl: String?
        get() = state.value.url

    // A null state leaves the current one untouched.
    fun updateState(value: State?) = value?.let { newState ->
        state.update { newState }
    }

    /**
     * The URL default is evaluated each time a State is built without one, so it reflects the
     * saved user at that moment.
     */
    data class State(
        val uploading: Boolean = false,
        val url: String? = PrefUtils.getUser()?.originalImage,
    )

    /**
     * Each call launches its own coroutine in viewModelScope, which is cancelled when the view
     * model is cleared. Overlapping uploads all write into the same state.
     */
    fun uploadCoverPhoto(file: File) = viewModelScope.launch {
        val updatedBody = file.asRequestBody("image/*".toMediaType())
        val part = MultipartBody.Part.createFormData("cover", file.name, updatedBody)

        repository.observeLiveEvents(part).collect { resource ->
            when (resource?.status) {
                ResourceStatus.LOADING -> {
                    updateState(
                        state.value.copy(
                            uploading = true
                        )
                    )
                }

                ResourceStatus.SUCCESS -> {
                    updateState(state.value.copy(uploading = false))
                    // This is a second update after the flag is cleared, so an observer may see
                    // uploading false before the new URL arrives.
                    resource.data?.data?.let { url ->
                        updateState(state.value.copy(url = url))
                    }

                    // The local file is removed only on success; on any other status it is kept.
                    if (file.exists())
                        file.delete()

                }

                else -> {
                    // This branch handles every status other than LOADING and SUCCESS, and also a
                    // null resource.
                    updateState(state.value.copy(uploading = false))
                }
            }
        }
    }

    fun handleEvent(event: Event) {
        when (event) {
            is Event.UploadCoverPhoto -> {
                uploadCoverPhoto(event.file)
            }

            is Event.ResetUrl -> {
                resetUrl(event.url)
            }
        }
    }


    sealed class Event {
        data class UploadCoverPhoto(val file: File) : Event()

        data class ResetUrl(val url: String?) : Event()

    }
}
