/*
 * Holds one shared default style built from one color constant and a derived second color, exposed
 * directly and through a ql1.c wrapper.
 */
package unnamed

object DefaultStyles {
    /**
     * The wrapper's lambda returns defaultStyleValue on each evaluation.
     */
    private val lazyDefaultStyle: uf8<swa> = ql1.c {
        defaultStyleValue
    }
    val lazyDefaultStyleValue: uf8<swa>
        get() = lazyDefaultStyle

    val defaultColor: Long = od1.d(4282550004L)

    val defaultStyleValue: swa = swa(
        defaultColor,
        fd1.m(defaultColor, 0.4f, 0.0f, 0.0f, 0.0f, 14, null),
        null
    )
}
