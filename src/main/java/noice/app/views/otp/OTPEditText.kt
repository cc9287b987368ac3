package noice.app.views.otp

import android.content.Context
import android.util.AttributeSet
import unnamed.BaseEditText

class OTPEditText(context: Context, attr: AttributeSet?) : BaseEditText(context, attr) {
    /**
     * Width spec is ignored on purpose, so width always follows the height the parent allows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height spec used for both dimensions, keeping the field square
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
