/*
 * A CardView that by default measures its height with the width's measure spec, which makes it
 * square; setSquare(false) restores normal measuring.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class SquareCardView(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs) {

    private var square: Boolean = true

    fun setSquare(square: Boolean) {
        this.square = square
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (square) {
            // Height is measured with the width spec.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
        else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

    }
}
