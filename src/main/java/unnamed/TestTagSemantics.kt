/*
 * Declares a Boolean semantics key whose merging is done by TestTagsMergePolicy.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyKey

object TestTagSemantics {
    val testTagsAsResourceId: SemanticsPropertyKey<Boolean> =
        SemanticsPropertyKey("TestTagsAsResourceId", TestTagsMergePolicy)
}
