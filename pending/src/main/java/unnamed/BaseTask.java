/*
 * Declares a concrete subclass of AbstractTask that adds no members of its own.
 */
package unnamed;

public class BaseTask extends AbstractTask {
}
