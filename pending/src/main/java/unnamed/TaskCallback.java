/*
 * Generic single-method callback that receives a TaskResult of type T.
 */
package unnamed;

public interface TaskCallback<T> {
    void accept(TaskResult<T> result);
}
