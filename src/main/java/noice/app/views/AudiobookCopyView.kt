/*
 * A FrameLayout that, when inflated from XML, inflates its AudiobookCopy binding into itself and
 * keeps that binding and the given context in fields.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.AudiobookCopyBinding

class AudiobookCopyView : FrameLayout {

    @JvmField
    var context: Context? = null
    var binding: AudiobookCopyBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context?) {
        this.context = context
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated views to this FrameLayout as children, so nothing
        // else has to add them.
        binding = AudiobookCopyBinding.inflate(inflater, this, true)
    }
}
