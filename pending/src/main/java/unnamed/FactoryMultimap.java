/*
 * Multimap backed by a caller-supplied map, where each new per-key collection comes from the given
 * factory and the map and key-set views come from the base class.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class FactoryMultimap extends BaseMapMultimap {
    public final transient ValueFactory valueFactory;

    public FactoryMultimap(Map map, ValueFactory factory) {
        super(map);
        this.valueFactory = factory;
    }

    @Override
    public final Map createAsMap() {
        return asMapView();
    }

    @Override
    public final Set createKeySet() {
        return keySetView();
    }

    @Override
    public final Collection createCollection() {
        return (Collection)this.valueFactory.create();
    }
}
