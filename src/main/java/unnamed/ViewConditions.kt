package unnamed

import android.view.View

/** Enabled (and fully opaque) only when the condition holds. */
fun View.enableIf(condition: Boolean) {
    isEnabled = condition
    alpha = if (condition) 1f else 0.5f
}

/** Visible when the condition holds, gone otherwise. */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** The text without the given leading characters ("007" with '0' gives "7"). */
fun String.trimLeading(char: Char): String = trimStart(char)
