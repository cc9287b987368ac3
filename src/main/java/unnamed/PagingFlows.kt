package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The page query of a paged list: page (from 1) and limit. */
fun buildPageParams(page: Int, limit: Int): HashMap<String, String> =
    hashMapOf("page" to page.toString(), "limit" to limit.toString())

/** Collects the flow while the fragment's view is at least started; stops with the view. */
fun <T> Fragment.collectLifecycleAwareFlow(flow: Flow<T>, onEach: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { onEach(it) }
        }
    }
}
