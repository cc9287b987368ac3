/*
 * Resets the upload view model's URL to the saved user's original image, or to null when no user
 * is stored.
 */
package noice.app.modules.live.activity

import noice.app.utils.PrefUtils

class UserImageLoader(private val activity: EditRoomActivity) : () -> Unit {
    override fun invoke() {
        setUserImage()
    }

    private fun setUserImage() {
        activity.getUploadViewModel().resetUrl(PrefUtils.getUser()?.originalImage)
    }
}
