/*
 * Resolves a holder to a component of the requested type. A ComponentType is cast with type.cast,
 * a Supplier is unwrapped recursively through get(), and anything else throws
 * IllegalStateException.
 */
package unnamed;

public final class ComponentHolderUtil {
    public static <T> T getComponent(Object holder, Class<T> type) {
        if (holder instanceof ComponentType) {
            return type.cast(holder);
        } else if (holder instanceof Supplier) {
            return getComponent(((Supplier) holder).get(), type);
        } else {
            String message = String.format("Given component holder %s does not implement %s or %s", holder.getClass(), ComponentType.class, Supplier.class);
            throw new IllegalStateException(message);
        }
    }
}
