package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import java.io.File

/**
 * Full-screen crop dialog over [ImageCropScreen]: the cropped bitmap is written to a cache file
 * and handed to [onCropped]; closing hands nothing on. The image and the scale are kept in the
 * arguments, so a dialog that the system recreates shows the image again; its callback, which a
 * Bundle can't hold, is then null.
 */
class ImageCropDialog : DialogFragment() {

    private val imageUri by lazy { requireArguments().getParcelable<Uri>("IMAGE_URI") }
    private val scale by lazy { requireArguments().getFloat("SCALE", DEFAULT_SCALE) }
    private var onCropped: ((File?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ImageCropScreen(
                    openSelection = imageUri,
                    scale = scale,
                    // ComposeCrop hands it while composing (again on each recomposition once saved): the first is handed on
                    // and the dialog closes after that composition
                    onBitmap = { bitmap ->
                        onCropped?.let { cropped ->
                            onCropped = null
                            post { cropped(saveBitmap(bitmap)); dismissAllowingStateLoss() }
                        }
                    },
                    onClose = { dismissAllowingStateLoss() }
                )
            }
        }

    private fun saveBitmap(bitmap: Bitmap): File? = runCatching {
        File(requireContext().cacheDir, "cropped_${System.currentTimeMillis()}.jpg").also { file ->
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }.getOrNull()

    companion object {
        private const val DEFAULT_SCALE = 3f

        fun newInstance(
            imageUri: Uri,
            scale: Float = DEFAULT_SCALE,
            onCropped: (File?) -> Unit
        ) = ImageCropDialog().apply {
            arguments = Bundle().apply {
                putParcelable("IMAGE_URI", imageUri)
                putFloat("SCALE", scale)
            }
            this.onCropped = onCropped
        }
    }
}
