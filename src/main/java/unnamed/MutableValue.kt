package unnamed

/**
 * An interface for a mutable wrapped value. Except for the declared properties, the holder is similar to [ValueHolder].
 *
 * @see ValueHolder
 */
public interface MutableValue<T> : ValueHolder<T> {

    /**
     * Variable for accessing the stored value.
     */
    public override var value: T

    /**
     * Using the ```component``` functions you can use Kotlin's destructuring syntax.
     * Enables the following: ```val (value) = myData``` or ```val (stored) = myData```.
     */
    public operator fun component1(): T = value
}
