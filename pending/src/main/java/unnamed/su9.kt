/*
 * Interpolates two qu9 values at the given fraction, using a separate helper for each component.
 */
package unnamed

object su9 {
    @JvmStatic
    fun a(start: qu9, stop: qu9, fraction: Float): qu9 {
        return qu9(
            od1.h(start.c(), stop.c(), fraction),
            dg7.d(start.d(), stop.d(), fraction),
            bk6.a(start.b(), stop.b(), fraction)
        )
    }
}
