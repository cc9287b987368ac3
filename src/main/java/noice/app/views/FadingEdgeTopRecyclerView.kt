/*
 * Keeps the RecyclerView fading edge only along the top by returning zero strength for the bottom,
 * left and right edges, while the top uses the inherited strength.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class FadingEdgeTopRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }

    override fun getLeftFadingEdgeStrength(): Float {
        return 0f
    }

    override fun getRightFadingEdgeStrength(): Float {
        return 0f
    }
}
