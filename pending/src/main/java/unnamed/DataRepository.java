/*
 * Loading contract: a LoadRequest goes in and a Task of LoadResult comes back.
 */
package unnamed;

public interface DataRepository {

    Task<LoadResult> load(LoadRequest request);
}
