/*
 * Reads go straight to the wrapped persistent map; put leaves this instance's field as is and
 * returns a new wrapper around the map that insert returns.
 */
package unnamed;

public final class ImmutableDataMap {
    public final PersistentMap<DataKey, DataValue> map;

    public ImmutableDataMap(PersistentMap<DataKey, DataValue> data) {
        map = data;
    }

    public ImmutableDataMap() {
        this(new PersistentMap<DataKey, DataValue>());
    }

    public DataValue get(DataKey key) {
        return map.get(key);
    }

    public ImmutableDataMap put(DataKey key, DataValue value) {
        return new ImmutableDataMap(map.insert(key, value));
    }
}
