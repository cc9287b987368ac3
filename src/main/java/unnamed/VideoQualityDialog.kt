package unnamed

import android.os.Bundle

/**
 * The video quality picker opened from the content action menu (written from its one caller,
 * ContentActionMenu: newInstance with the content id).
 */
class VideoQualityDialog : BaseBottomSheet() {
    companion object {
        fun newInstance(contentId: String): VideoQualityDialog {
            return VideoQualityDialog().apply {
                arguments = Bundle().apply { putString("CONTENT_ID", contentId) }
            }
        }
    }
}
