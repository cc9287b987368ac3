/*
 * Declares a concrete Operation that adds no members of its own.
 */
package unnamed;

public class DefaultOperation implements Operation {
}
