package unnamed

/**
 * A zero-argument function type: invoke takes nothing and returns R.
 */
interface Function0<out R> : KFunction<R> {
    /** Invokes the function. */
    public abstract operator fun invoke(): R
}
