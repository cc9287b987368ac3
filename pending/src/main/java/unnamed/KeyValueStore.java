/*
 * Declares lookup, presence check and storage of StoredValue entries by string key.
 */
package unnamed;

public interface KeyValueStore {

    StoredValue get(final String key);

    boolean contains(final String key);

    void put(final String key, StoredValue value);

}
