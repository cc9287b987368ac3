/*
 * Holds a single integer layout resource id constant for code that looks it up.
 */
package unnamed;

public final class LayoutIds {
    public static final int activity_moe_rich_landing = 2131558451;
}
