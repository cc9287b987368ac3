package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import dagger.hilt.android.internal.managers.ViewComponentManager
import noice.app.views.MiniPlayerView

/**
 * The frame the mini player view is laid out in (MiniPlayerView extends it). As the view's inject
 * base it hands the view its members from its activity's graph when it is made.
 */
abstract class BaseMiniView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        if (!isInEditMode) {
            (ViewComponentManager(this, false).generatedComponent() as ApplicationComponent.ViewComponent)
                .inject(this as MiniPlayerView)
        }
    }
}
