package unnamed

import android.view.View
import com.google.android.exoplayer2.ui.AdOverlayInfo

/** Builds the ad overlay list for a player control view: the controls themselves. */
object AdOverlayHelper {
    fun getOverlayInfos(controls: View): List<AdOverlayInfo> =
        listOf(AdOverlayInfo(controls, AdOverlayInfo.PURPOSE_CONTROLS))
}
