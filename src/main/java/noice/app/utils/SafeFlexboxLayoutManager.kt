/*
 * FlexboxLayoutManager subclass whose layout-params conversion always yields Flexbox layout
 * params.
 */
package noice.app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

class SafeFlexboxLayoutManager: FlexboxLayoutManager {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Every conversion wraps lp in FlexboxLayoutManager.LayoutParams, so children given params of
     * another class still carry the Flexbox type this manager reads.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return FlexboxLayoutManager.LayoutParams(lp);
    }
}
