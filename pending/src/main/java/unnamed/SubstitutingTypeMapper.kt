/*
 * Passes each of the five overridden dfb members unchanged to the wrapped substitution, so an open
 * subclass can override just some of them.
 */
package unnamed

/**
 * Forwards every query to the wrapped [substitution].
 */
open class SubstitutingTypeMapper(private val substitution: dfb) : dfb() {

    override fun e(key: br5): reb? = substitution.e(key)

    override fun a(): Boolean = substitution.a()

    override fun f(): Boolean = substitution.f()

    override fun d(annotations: im): im = substitution.d(annotations)

    override fun g(topLevelType: br5, position: nsb): br5 =
        substitution.g(topLevelType, position)
}
