/*
 * Fixed-capacity pool of reusable instances, handled last in, first out on an array: acquire takes
 * the most recently released item and release adds items until the pool is full.
 */
package unnamed;

public class BoundedObjectPool<T> implements ObjectPool<T> {

    public final Object[] pool;

    /**
     * Count of pooled items, which occupy slots 0 to size minus 1.
     */
    public int size;

    public BoundedObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the handed-out instance.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        // An empty pool returns null, and the caller must then create an instance.
        return (T) null;
    }

    @Override
    public boolean release(T instance) {
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        // When the pool is full, release returns false and does not keep the instance.
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void releaseAll(T[] resources, int count) {
        // count is clamped to the array length, and items beyond the free capacity are dropped
        // silently. For example, with capacity 4, size 3 and count 3, only resources[0] is pooled.
        if (count > resources.length) {
            count = resources.length;
        }
        for (int i = 0; i < count; i++) {
            T resource = (T) resources[i];
            if (size < pool.length) {
                pool[size] = resource;
                size++;
            }
        }
    }

}
