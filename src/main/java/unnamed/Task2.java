/*
 * Declares a one-method callback whose run takes and returns nothing.
 */
package unnamed;

public interface Task2 {
    void run();

}
