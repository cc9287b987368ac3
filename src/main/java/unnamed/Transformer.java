/*
 * Single-method functional interface that maps a T to an R.
 */
package unnamed;

@FunctionalInterface
public interface Transformer<T, R> {
  R apply(T t);
}
