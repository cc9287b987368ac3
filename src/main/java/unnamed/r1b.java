package unnamed;

/** Styles for n1b's reflective toString: y is the short-prefix style, "SimpleName[field=value,...]". */
public final class r1b {
    public static final r1b y = new r1b(true);

    final boolean shortClassName;

    private r1b(boolean shortClassName) {
        this.shortClassName = shortClassName;
    }
}
