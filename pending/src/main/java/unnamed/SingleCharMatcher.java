/*
 * Matches one fixed character; toString shows it as a CharMatcher.is call with a four digit
 * Unicode escape.
 */
package unnamed;

public final class SingleCharMatcher extends BaseCharMatcher {
    private final char match;

    public SingleCharMatcher(char c) {
        this.match = c;
    }

    @Override
    public final String toString() {
        // Writes the matched character as a four digit hex escape.
        char[] chars = new char[]{'\\', 'u', '0', '0', '0', '0'};
        int value = this.match;
        for (int i = 0; i < 4; i++) {
            chars[5 - i] = "0123456789ABCDEF".charAt(value & 0xf);
            value >>= 4;
        }
        return "CharMatcher.is('" + String.copyValueOf(chars) + "')";
    }
}
