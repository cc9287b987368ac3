/*
 * Default factory for the session composition local, which always yields no SessionState.
 */
package unnamed

internal object SessionLocalDefault:()->SessionState?{
    override fun invoke(): SessionState? {
        return null
    }
}
