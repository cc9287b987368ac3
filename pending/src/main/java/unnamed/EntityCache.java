/*
 * Keys every entity by its id, so a KeyedStore backed by the given source can serve entities as an
 * EntityStore.
 */
package unnamed;

import androidx.annotation.NonNull;

public class EntityCache<T>
extends KeyedStore<Entity, T>
implements EntityStore<T>
{
    public EntityCache(@NonNull StoreSource<Entity, T> cr) {
        super(cr);
    }

    @Override
    @NonNull
    public String getKey(@NonNull Entity entity) {
        return entity.getId();
    }
}
