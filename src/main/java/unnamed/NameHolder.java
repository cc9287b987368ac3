/*
 * Holds one immutable name. The static getName reads it and throws on a null holder.
 */
package unnamed;

public final class NameHolder {
    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public static String getName(NameHolder holder) {
        return holder.name;
    }
}
