/*
 * Serves as a function taking an image Uri. For a non-null Uri it opens an ImageCropDialog, and
 * the dialog's cropped result goes to a CroppedImageHandler bound to the same EditRoomActivity.
 */
package noice.app.modules.live.activity

import android.net.Uri
import unnamed.ImageCropDialog
import unnamed.showDialogIfNotShown

class CropImageHandler(private val activity: EditRoomActivity) : (Uri?) -> Unit {
    override fun invoke(imageUri: Uri?) {
        cropImage(imageUri)
    }

    private fun cropImage(imageUri: Uri?) {
        // A null Uri is ignored, and no dialog is shown.
        imageUri?.let {
            // The second parameter keeps its default value
            val dialog = ImageCropDialog.newInstance(it, onCropped = CroppedImageHandler(activity))
            dialog.showDialogIfNotShown(
                activity.supportFragmentManager,
                ImageCropDialog::class.java.name
            )
        }
    }
}
