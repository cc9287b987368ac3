package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.unit.Constraints

/**
 * Layout which composes its children lazily during the measurement phase. Measuring is done by
 * [measurePolicy], invoked on a [LazyLayoutMeasureScope].
 */
@Composable
fun LazyLayout(
    itemProvider: LazyLayoutItemProvider,
    modifier: Modifier = Modifier,
    prefetchState: LazyLayoutPrefetchState? = null,
    measurePolicy: LazyLayoutMeasureScope.(Constraints) -> MeasureResult
) {
    // State containing the item provider that is updated after every recomposition.
    val itemProviderState = rememberUpdatedState(itemProvider)

    SaveableStateProvider { saveableStateHolder ->
        val itemContentFactory = remember {
            // Remembered without keys; the lambda reads itemProviderState on each call, so it sees
            // the latest provider without being recreated.
            LazyLayoutItemContentFactory(
                saveableStateHolder
            ) { itemProviderState.value }
        }
        // Remembered once, so the same subcomposition state is kept across recompositions.
        val subcomposeLayoutState = remember {
            SubcomposeLayoutState(
                ItemContentProvider(itemContentFactory)
            )
        }

        // Local copy allows the smart cast; prefetching runs only when a prefetch state is passed.
        val providedPrefetchState = prefetchState
        if (providedPrefetchState != null) {
            PrefetchItems(providedPrefetchState, itemContentFactory, subcomposeLayoutState)
        }

        // The lambda is rebuilt only when the factory or measurePolicy changes; this is the
        // subcompose measure scope.
        SubcomposeLayout(
            state = subcomposeLayoutState,
            modifier = modifier,
            measurePolicy = remember(itemContentFactory, measurePolicy) {
                { constraints ->
                    // Creates the scope instance and invokes measurePolicy with it.
                    LazyLayoutMeasureScopeImpl(
                        itemContentFactory,
                        this
                    ).measurePolicy(constraints)
                }
            }
        )
    }
}
