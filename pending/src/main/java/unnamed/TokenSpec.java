package unnamed;

public final class TokenSpec {

    public final TokenHandle handle;

    public final int flags;

    public final String label;

    /**
     * The handle and label are stored exactly as given, null included.
     */
    public TokenSpec(TokenHandle handle, int defaultFlags, String label) {

        this.handle = handle;

        // The passed value is ignored; flags always start at zero.
        this.flags = 0;

        this.label = label;
    }
}
