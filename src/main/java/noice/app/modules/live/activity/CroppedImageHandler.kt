/*
 * Takes the cropped file from the crop dialog and, unless it is null, passes it to the activity's
 * upload view model as the cover photo.
 */
package noice.app.modules.live.activity

import java.io.File

class CroppedImageHandler(private val activity: EditRoomActivity) : (File?) -> Unit {
    override fun invoke(croppedImage: File?) {
        uploadImage(croppedImage)
    }

    private fun uploadImage(croppedImage: File?) {
        croppedImage?.let {
            activity.getUploadViewModel().uploadCoverPhoto(it)
        }
    }
}
