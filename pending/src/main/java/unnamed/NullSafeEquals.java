/*
 * Null-tolerant equality. The same reference, including both null, gives true; a null first with a
 * non-null second gives false; otherwise first.equals(second) decides.
 */
package unnamed;

public final class NullSafeEquals extends BaseUtil {
    public static boolean equalsNullSafe(Object first, Object second) {
        boolean result;
        if (first == second) {
            result = true;
        } else if (first == null) {
            result = false;
        } else {
            result = first.equals(second);
        }

        return result;
    }
}
