package unnamed

// Packs x into the upper and y into the lower 32 bits.
fun pack(
    x: Int,
    y: Int
): Long {
    // Masking y stops its sign bits overwriting x. For example, y = -1 fills only the low 32 bits.
    return n65.e((x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL))
}

fun minusOffset(
    offset: Long,
    other: Long
): Long {
    return dg7.a(
        zf7.o(offset) - n65.j(other),
        zf7.p(offset) - n65.k(other),
    )
}

fun plusOffset(
    offset: Long,
    other: Long
): Long {
    return dg7.a(
        zf7.o(offset) + n65.j(other),
        zf7.p(offset) + n65.k(other),
    )
}
