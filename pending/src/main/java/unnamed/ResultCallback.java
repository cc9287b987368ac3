/*
 * Single-method callback that receives an Outcome carrying a value of type T.
 */
package unnamed;

@FunctionalInterface
public interface ResultCallback<T> {
    void onResult(Outcome<T> result);
}
