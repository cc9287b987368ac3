/*
 * Passes each motion event from Compose to a receiver, cast to ViewPager, by calling its
 * onTouchEvent.
 */
package noice.app.modules.live.stream.player

import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class TouchForwarder(
    private val receiver: Any,
) : ((MotionEvent) -> Unit) {

    override fun invoke(event: MotionEvent) {
        (receiver as ViewPager).onTouchEvent(event)
    }
}
