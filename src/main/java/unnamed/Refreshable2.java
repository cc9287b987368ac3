/*
 * Declares one argument-free refresh callback for implementers to supply.
 */
package unnamed;

public interface Refreshable2 {
    void refresh();
}
