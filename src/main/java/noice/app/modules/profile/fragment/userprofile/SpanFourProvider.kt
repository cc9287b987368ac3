/*
 * Gives a lazy grid item a span of 4 columns whatever the span scope; LazyGridContent uses it for
 * the loading placeholder.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object SpanFourProvider : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(spanScope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(4)
    }
}
