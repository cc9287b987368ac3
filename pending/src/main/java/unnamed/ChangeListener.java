/*
 * Callback interface with a single method that receives a ChangeEvent.
 */
package unnamed;

public interface ChangeListener
 {
    void onChange(final ChangeEvent changeEvent);
}
