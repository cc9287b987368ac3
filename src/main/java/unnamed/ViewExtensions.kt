@file:JvmName("ViewExtensionsKt")
@file:JvmMultifileClass

package unnamed

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/** Null or 0. */
fun Number?.isNullOrZero(): Boolean = this == null || this.toDouble() == 0.0

@JvmName("isNullOrZeroOf")
fun isNullOrZero(value: Number?): Boolean = value.isNullOrZero()

fun Int.isNegative(): Boolean = this < 0

fun View.applyAlpha(alpha: Float) {
    this.alpha = alpha
}

/** Runs valueSupplier with this view after the delay; false when the view could not take the post. */
fun ComposeView.postDelayedWithValue(delayInMillis: Long, valueSupplier: (ComposeView) -> Unit): Boolean =
    postDelayed({ valueSupplier(this) }, delayInMillis)

fun FragmentManager.hasFragment(tag: String): Boolean = findFragmentByTag(tag) != null

/** Shows the dialog unless one with this tag is up or the state is already saved. */
fun DialogFragment.safeShow(fragmentManager: FragmentManager, tag: String) {
    if (fragmentManager.isStateSaved || fragmentManager.hasFragment(tag)) return
    show(fragmentManager, tag)
}

fun DialogFragment.showDialogIfNotShown(fragmentManager: FragmentManager, tag: String) = safeShow(fragmentManager, tag)

fun <T> LiveData<T>.toFlow(): Flow<T> = asFlow()

/** Ends the flow quietly on an exception (the collector sees no further values). */
fun <T> Flow<T>.handleErrors(): Flow<T> = catch { }

/** The owner a lazily created view model belongs to (the Lazy's value). */
fun Lazy<*>.getViewModelOwner(): ViewModelStoreOwner = value as ViewModelStoreOwner

/** The screen name reported for a screen. */
fun screenNameOf(name: String): String = name
