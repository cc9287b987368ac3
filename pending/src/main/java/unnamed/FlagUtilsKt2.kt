/*
 * Packs two booleans into BitFlag bits; true, true gives 3.
 */
package unnamed

fun combineFlags(flag1: Boolean, flag2: Boolean): BitFlag {
        val flags = (if (flag1) 1 else 0) or (if (flag2) 2 else 0)
        return BitFlag(flags)
    }
