/*
 * Player controls that also act as an ad view provider. Ad views go into a frame layout this view
 * creates itself, and overlay info comes from a helper that is passed this view.
 */
package noice.app.exoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AdViewProvider
import unnamed.AdOverlayHelper

/**
 * Player control view that also provides ad overlay information through AdViewProvider.
 */
class AdControlView(context: Context, attrs: AttributeSet?) :
    com.google.android.exoplayer2.ui.PlayerControlView(context, attrs), AdViewProvider {

    /**
     * It is a var, so replacing it changes what getAdViewGroup returns.
     */
    var adContainer = FrameLayout(context)
    override fun getAdViewGroup(): ViewGroup {
        return adContainer
    }

    override fun getAdOverlayInfos() = AdOverlayHelper.getOverlayInfos(this)
}
