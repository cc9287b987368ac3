/*
 * Applies a provider's render effect to a view, and a null provider clears it.
 */
package unnamed

import android.view.View

object RenderEffectUtils {
    fun applyRenderEffect(view: View, renderEffectProvider: RenderEffectProvider?) {
        view.setRenderEffect(renderEffectProvider?.renderEffect())
    }
}
