/*
 * Provides one shared Marker object through the static INSTANCE field.
 */
package unnamed;

public final class DefaultInstance implements Marker {
    
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
