package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import noice.app.R
import noice.app.modules.live.model.gift.slide.GiftSlide

/** Views of the premium-gift overlay (layout/layout_gift_lottie.xml): its root and the Lottie view, and the slide shown. */
class LottieGiftBinding(val layoutGiftLottie: View) {
    val lottieView: LottieAnimationView = layoutGiftLottie.findViewById(R.id.lottieView)

    var slide: GiftSlide? = null
        private set

    fun bindSlide(slide: GiftSlide) {
        this.slide = slide
    }
}
