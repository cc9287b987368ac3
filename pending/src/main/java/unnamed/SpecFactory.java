/*
 * Creates a Spec on demand through its single create method.
 */
package unnamed;

public interface SpecFactory {

  Spec create();
}
