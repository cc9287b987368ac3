package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Null-safe list helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> boolean contains(Collection<? extends T> collection, T item) {
        return collection != null && collection.contains(item);
    }

    /** A new list with the same items; null for null. */
    public static <T> ArrayList<T> copyList(Collection<? extends T> collection) {
        return collection == null ? null : new ArrayList<>(collection);
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** A copy to iterate over while the original may change. */
    public static <T> List<T> snapshot(Collection<? extends T> collection) {
        return collection == null ? new ArrayList<>() : new ArrayList<>(collection);
    }
}
