/*
 * Queues incoming gift messages into two shared flows and plays them one at a time. Premium gifts
 * play a Lottie animation, and basic gifts slide through a list. A caller must bind a layout and
 * scope through Binder first, because until then scope is null and every launch and emit is
 * skipped. Each collector waits out its animation before taking the next slide, so emitters
 * suspend while a slide plays. The slide list is handed to the layout, so adding and removing
 * entries drives what is on screen.
 */
package unnamed

import android.view.View
import androidx.databinding.ObservableArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.gift.pubnub.GiftMessage
import noice.app.modules.live.model.gift.slide.GiftSlide

class PlayerGifts {

    private var binding: LiveStreamBindingBase? = null

    private var lottieBinding: LottieGiftBinding? = null
    private var inflatedView: View? = null

    private var slides = ObservableArrayList<GiftSlide>()
    private val premiumFlow = MutableSharedFlow<GiftSlide>()
    private val basicFlow = MutableSharedFlow<GiftSlide>()
    private var scope: CoroutineScope? = null

    private fun observeBasicAnimation() = scope?.launch {
        basicFlow.collect { slide ->

            val duration = AppUtils.secondsToMillis(slide.messageObject?.animation?.duration, 3L)

            showBasicAnimation(slide, duration)

            // Covers the one-second slide-in, the display time, the one-second slide-out and a
            // margin, so a 3000 ms duration waits 5300 ms.
            delay(duration + 2000L + 300L)
        }
    }

    private fun observePremiumAnimation() = scope?.launch {
        premiumFlow.collect { slide ->

            val context = binding?.root?.context ?: BaseApplication.getAppContext()
            val duration = context.fetchLottieDuration(slide.url ?: "")

            showPremiumAnimation(slide, duration)

            // Premium gifts are spaced by the Lottie length plus 300 ms.
            delay(duration + 300L)
        }
    }

    fun onObservedAnimations(message: GiftMessage?) = scope?.launch {
        message?.let {
            val slide = it.toGiftSlide()

            // Any other type, including a missing one, goes to the basic queue.
            when (it.animation?.type) {
                "premium" -> premiumFlow.emit(slide)
                else -> basicFlow.emit(slide)
            }
        }
    }

    private fun bind(binding: LiveStreamBindingBase, scope: CoroutineScope) {

        this.binding = binding
        this.scope = scope

        binding.setGiftSlides(slides)

        // The inflated view is kept because premium playback returns early when it is null.
        inflatedView = binding.giftLottieStub.viewStub?.inflate()

        lottieBinding = inflatedView?.let { LottieGiftBinding(it.findViewById(R.id.layout_gift_lottie)) }

        binding.giftList.adapter = SlideAdapter<GiftSlide>(R.layout.item_gift_slide)

        // Observers start only here, after scope is set, since they launch in it.
        observePremiumAnimation()
        observeBasicAnimation()
    }

    @Synchronized
    private fun showBasicAnimation(slide: GiftSlide, delay: Long) = scope?.launch(Dispatchers.Main) {

        binding?.giftList?.setVisibleOrGone(true)

        // slideIn
        slides.add(slide)

        // Lets the slide-in finish before the display duration starts.
        delay(1000L)

        delay(delay)

        // slideOut, remove last
        (binding?.giftList?.adapter as? SlideAdapter<*>)?.slideOutLast()

        delay(1000L)

        // drop the slide that was shown
        if (slides.isNotEmpty()) slides.removeLast()

        binding?.giftList?.setVisibleOrGone(slides.isNotEmpty())

    }?.invokeOnCompletion {

        // Runs on normal completion and on cancellation, so a cancelled scope leaves no slides
        // showing.
        if (slides.isNotEmpty()) slides.clear()
    }

    @Synchronized
    private fun showPremiumAnimation(slide: GiftSlide, delay: Long) = scope?.launch(Dispatchers.Main) {

        if (inflatedView == null) return@launch

        lottieBinding?.bindSlide(slide)

        lottieBinding?.let {

            it.layoutGiftLottie.setVisibleOrGone(true)

            it.lottieView.apply {

                setFailureListener { }
                setAnimationFromUrl(slide.url)
                playAnimation()

                // Keeps the layout visible for the measured Lottie duration before hiding it.
                delay(delay)

                clearAnimation()
            }

            it.layoutGiftLottie.setVisibleOrGone(false)
        }

    }?.invokeOnCompletion {

        // Hides the layout even if the job is cancelled mid-animation.
        lottieBinding?.layoutGiftLottie?.setVisibleOrGone(false)
    }

    /**
     * Lets outside callers reach the private bind.
     */
    inner class Binder {
        fun bindBinding(binding: LiveStreamBindingBase, scope: CoroutineScope) {
            this@PlayerGifts.bind(binding, scope)
        }
    }
}
