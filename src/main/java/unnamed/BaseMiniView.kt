package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame the mini player view is laid out in (MiniPlayerView extends it). */
abstract class BaseMiniView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
