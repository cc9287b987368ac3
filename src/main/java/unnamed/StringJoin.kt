/*
 * Index-based joinToString for lists. It delegates to fastJoinTo with a StringBuilder, which
 * writes the prefix, then the elements with separators, then an optional truncation marker and the
 * postfix. appendElement chooses how each element is appended.
 */
package unnamed

private fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // Null elements match here, and Appendable writes them as "null".
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

private fun <T, A : Appendable> List<T>.fastJoinTo(buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?): A {
    buffer.append(prefix)
    var count = 0
    for (index in 0 until size) {
        val element: T = get(index)
        // Example: limit 2 on [a, b, c] appends a, then b, then writes the separator before c and
        // breaks, giving "a, b, ...".
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else break
    }
    if (limit in 0..<count) buffer.append(truncated)
    buffer.append(postfix)
    return buffer
}

fun <T> List<T>.joinToString(separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null): String {
    return fastJoinTo(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()
}
