/*
 * A generic single-method supplier; each get call yields a value of type T.
 */
package unnamed;

public interface ValueSupplier<T>
{
    T get();
}
