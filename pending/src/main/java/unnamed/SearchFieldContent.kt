/*
 * Composable body that shows a clear-search icon button only while the search text is non-empty.
 * Tapping the button runs an EmptyTextResetLambda, which blanks the shared text state and reports
 * the empty value to onChange.
 */
package unnamed

import androidx.compose.runtime.*

class SearchFieldContent(
    private val searchText: MutableState<String>,
    private val onChange: (String) -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(tk: Composer, i: Int) {
        // The body is skipped, and the earlier output kept, only when the bits of i masked by 0xb
        // equal 2 and the composer allows skipping.
        if ((i and 0xb) == 2 && tk.skipping) {
            tk.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1020507917, i, -1, "noice.app.modules.live.screen.ParticipantsScreen.<anonymous>.<anonymous>.<anonymous> (ParticipantsScreen.kt:201)")
            }
            // When the text is empty, nothing is composed and no replaceable group is opened.
            if (readSearchText(searchText).length > 0) {
                // Reuses the clear callback until the state or the listener changes
                tk.startReplaceableGroup(511388516)
                // The non-short-circuit or makes sure both changed calls always run, so each call
                // records its argument.
                val changed = tk.changed(searchText) or tk.changed(onChange)
                var onClear = tk.rememberedValue()
                // A new callback is built on first composition, when nothing is stored yet, or
                // after either input has changed.
                if (changed || onClear == Composer.Empty) {
                    onClear = EmptyTextResetLambda(onChange, searchText)
                    tk.updateRememberedValue(onClear)
                }
                tk.endReplaceableGroup()
                IconButtonViews.iconButton(onClear as () -> Unit, null, false, null, ParticipantsScreenSingletons.instance.clearSearchIcon(), tk, 24576, 14)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
