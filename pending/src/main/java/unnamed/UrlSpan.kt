/*
 * This converts a UrlHolder into an Android URLSpan that uses its url.
 */
package unnamed

import android.text.style.URLSpan

fun UrlHolder.toUrlSpan() = URLSpan(url)
