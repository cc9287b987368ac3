/*
 * Holds Compose UI state for a screen that downloads and then loads files through DownloadUtils
 * and SoInfoHelper, running that work on an IO-dispatched coroutine scope. provideFactory returns
 * a factory that hands construction to an AssistedFactory, so the view model receives its
 * dependencies from outside. downloadSoFiles starts the download in the background and at once
 * switches the state to a downloading look. loadSoFiles starts loading in the background and right
 * away emits a stop event.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.modules.live.event.LiveTrigger
import noice.app.BaseApplication

class SoInfoViewModel(
    private val downloadUtils: DownloadUtils?,
    private val soInfoHelper: SoInfoHelper?,
    application: Application, 
): AndroidViewModel(application){

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            downloadUtils: DownloadUtils,
            soInfoHelper: SoInfoHelper?,
            application: Application,
        ): ViewModelProvider.Factory = SoInfoViewModelFactory(assistedFactory, downloadUtils, soInfoHelper, application)

        private class SoInfoViewModelFactory(private val assistedFactory: AssistedFactory, private val downloadUtils: DownloadUtils, private val soInfoHelper: SoInfoHelper?, private val application: Application) :
            ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and casts whatever the assisted factory builds to
                // T, so it only fits requests for SoInfoViewModel.
                return assistedFactory.create(downloadUtils, soInfoHelper, application) as T
            }
        }
    }

    interface AssistedFactory {
        fun create(
            downloadUtils: DownloadUtils,
            soInfoHelper: SoInfoHelper?,
            application: Application): SoInfoViewModel
    }

    /**
     * The defaults for title, description and cover read app resources, so building a UiState
     * needs the application context to exist.
     */
    data class UiState(
        var downloadPercentage: Int = 0,
        val isDownloading: Boolean = false,
        val downloadSuccess: Boolean = false,
        val loadReady: Boolean = false,
        val errorMsg: String? = null,

        val submitButtonText: String? = null,
        val title: String? = BaseApplication.getAppContext().getString(noice.app.R.string.download_live_config),
        val description: String? = BaseApplication.getAppContext().getString(noice.app.R.string.live_so_storage_warning),
        val size: String? = null,
        val coverImage: Int? = noice.app.R.drawable.download_live_onboarding
    )

    private val application: Application = application
    private val resources: Application = getApplication<Application>()

    /**
     * Only updateUiState writes this state, and callers read the same object through the read-only
     * uiState view.
     */
    private val uiStateFlow: MutableState<UiState> = mutableStateOf(UiState())
    private val uiState: State<UiState> = uiStateFlow

    private val scope = CoroutineScope(Dispatchers.IO)

    fun getUiState(): State<UiState> {
        return uiState
    }
    fun updateUiState(uiState: UiState) {
        this.uiStateFlow.value = uiState
    }

    public override fun onCleared() {
        super.onCleared()
    }

    fun downloadSoFiles(mDownloadUrl: String, mSaveUrl: String) {
        scope.launch {
            // The launch returns at once, so the state below is set before the download makes any
            // progress. A null downloadUtils skips the download but still switches the state.
            downloadUtils?.download(mDownloadUrl, mSaveUrl)
        }
        updateUiState(uiState.value.copy(
            downloadPercentage = 0,
            isDownloading = true,
            submitButtonText = resources.getString(noice.app.R.string.oke),
            title = resources.getString(noice.app.R.string.downloading_assets),
            description = resources.getString(noice.app.R.string.download_is_inprogress),
            coverImage = noice.app.R.drawable.download_live_loading,
        ))
    }

    fun loadSoFiles(mDepressUrl: String){
        scope.launch {
            soInfoHelper?.load(arrayOf(mDepressUrl))
        }
        // This fires right after the load is launched, not after it finishes.
        LiveTrigger.emitStop()
    }
}
