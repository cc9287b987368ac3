/*
 * Contract for adapters that check a type, create items and release objects.
 */
package unnamed;

public abstract class ItemAdapter {
    public abstract boolean accepts(ItemType candidate);
    public abstract AdaptedItem create(Object obj);
    public abstract void release(Object obj);
}
