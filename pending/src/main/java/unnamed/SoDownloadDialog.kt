package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import java.lang.ref.WeakReference
import javax.inject.Inject
import noice.app.BaseApplication
import noice.app.R

class SoDownloadDialog : om4(), SoFileDownloader.Listener, SoFileLoader.Listener {

    private var dialogHelper: SoFileDownloader? = null

    @Inject
    lateinit var viewModelFactory: SoScreenViewModel.AssistedFactory

    /**
     * Activity-scoped, so this factory runs only if the activity holds no instance yet. It
     * captures dialogHelper at first access, which is set in onCreate. Its callbacks may reach a
     * dialog already dismissed, so they read strings through the application context.
     */
    private val viewModel: SoScreenViewModel by activityViewModels {
        SoScreenViewModel.create(
            factory = viewModelFactory,
            loadCallback = SoFileLoader(this),
            dialogHelper = dialogHelper,
            application = BaseApplication.application,
        )
    }

    companion object {
        private val SUPPORTED_ABIS = Build.SUPPORTED_ABIS
        /**
         * The archive is chosen by the first entry of SUPPORTED_ABIS, the device's preferred ABI.
         */
        private val ASSET_URL = "https://assets.noiceid.cc/prod/agora/4.1.1/${SUPPORTED_ABIS[0]}.zip"
        /**
         * These paths are computed once, when the companion is first used, so the application
         * context must already be set.
         */
        val NOICE_DIRECTORY = "${BaseApplication.appContext.filesDir}/noice"
        val ABI_DIRECTORY = "${BaseApplication.appContext.filesDir}/noice/${SUPPORTED_ABIS[0]}"

        fun newInstance(): SoDownloadDialog {
            return SoDownloadDialog()
        }
    }

    private var mContext: Context? = null
    private var lastMessage: String? = ""

    /**
     * Held at 98 rather than 100 until the unzip result arrives; onUnzipResult moves it to 100.
     */
    override fun onDownloadSuccess(result: String?) {
        viewModel.updateUiState(
            viewModel.uiState.value.copy(
                progress = 98,
                isDownloadingState = true,
                downloadBtnText = BaseApplication.appContext.getString(R.string.oke),
                titleText = BaseApplication.appContext.getString(R.string.downloading_assets),
                descriptionText = BaseApplication.appContext.getString(R.string.download_is_inprogress),
                linkText = lastMessage,
                assetImage = R.drawable.download_live_loading
            )
        )
        Log.d("SoFiles", "$result onDownloadSuccess")
        viewModel.loadSoFiles(directory = NOICE_DIRECTORY)
    }

    /**
     * Shifted down by 2 so a finished download shows 98, matching onDownloadSuccess. For example,
     * 50 is shown as 48.
     */
    override fun onDownloadProgress(progress: Int, url: String?) {
        // Kept so the success state can go on showing the last link text.
        lastMessage = url
        viewModel.updateUiState(
            viewModel.uiState.value.copy(
                progress = progress - 2,
                isDownloadingState = true,
                downloadBtnText = BaseApplication.appContext.getString(R.string.oke),
                titleText = BaseApplication.appContext.getString(R.string.downloading_assets),
                descriptionText = BaseApplication.appContext.getString(R.string.download_is_inprogress),
                linkText = url,
                assetImage = R.drawable.download_live_loading
            )
        )
        Log.d("SoFiles", "$progress % -  ${progress.toFloat() / 100} onDownloadProgress")
        Log.d("SoFiles", "$progress % -  $url Size")
    }

    override fun onDownloadFailed(result: String?) {
        viewModel.updateUiState(
            viewModel.uiState.value.copy(
                progress = 0,
                isDownloadingState = false,
                downloadSuccess = false,
                loadReady = false,
                fatalErrorText = result,
                downloadBtnText = BaseApplication.appContext.getString(R.string.download_sekarang),
                descriptionText = BaseApplication.appContext.getString(R.string.live_so_storage_warning),
                assetImage = R.drawable.download_live_onboarding
            )
        )
        Log.d("SoFiles", "$result onDownloadFailed")
    }

    /**
     * Only logs; the UI state is left as it was.
     */
    override fun onDecompressFailed(result: String?) {
        Log.d("SoFiles", "$result onDecompressFailed")
    }

    override fun onUnzipResult(result: Boolean?) {
        // A null result is handled the same as false.
        if (result == true) {
            viewModel.updateUiState(
                viewModel.uiState.value.copy(
                    progress = 100,
                    isDownloadingState = false,
                    downloadSuccess = true,
                    loadReady = true,
                    downloadBtnText = BaseApplication.appContext.getString(R.string.enjoye_live_room),
                    titleText = BaseApplication.appContext.getString(R.string.download_complete),
                    descriptionText = BaseApplication.appContext.getString(R.string.download_complete_description),
                    assetImage = R.drawable.download_live_done
                )
            )
        } else {
            viewModel.updateUiState(
                viewModel.uiState.value.copy(
                    progress = 0,
                    isDownloadingState = false,
                    downloadSuccess = false,
                    loadReady = false,
                    fatalErrorText = BaseApplication.appContext.getString(R.string.so_file_loading_error),
                    downloadBtnText = BaseApplication.appContext.getString(R.string.download_sekarang)
                )
            )
        }

        Log.d("SoFiles", "$result")

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for onCreate, which builds the downloader from this context.
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        // Must run before viewModel is first read, because the factory captures dialogHelper when
        // it runs.
        dialogHelper = SoFileDownloader(WeakReference(mContext), this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.expandBottomSheetOnShow()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Tied to the view lifecycle, so the composition is disposed when the dialog view is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                XmdTheme {
                    SoScreenInfo(
                        viewModel = viewModel,
                        downloadSo = {
                            if (context != null) {
                                // While downloading, or once ready, the button only closes the
                                // dialog. Otherwise it starts the download, including again after
                                // a failure.
                                if (viewModel.uiState.value.isDownloadingState) {
                                    dismissAllowingStateLoss()
                                } else if (viewModel.uiState.value.downloadSuccess && viewModel.uiState.value.loadReady) {
                                    dismissAllowingStateLoss()
                                } else {
                                    viewModel.downloadSoFiles(ASSET_URL, NOICE_DIRECTORY)
                                }
                            }
                        },
                        onCancel = { dismissAllowingStateLoss() }
                    )
                }
            }
        }
    }
}
