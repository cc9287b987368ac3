package unnamed;

/**
 * Supplies an int flag value through one shared instance.
 */
public final class IntFlagProvider implements ValueSupplier {
    public static final IntFlagProvider INSTANCE = new IntFlagProvider();

    @Override
    public final Object getValue() {
        // The source is looked up but not used; the value comes from the reader.
        FlagSource provider = FlagSources.defaultSource;
        // The long from the reader is narrowed to int, so bits above the low 32 are lost.
        return (int) FlagReader.readLong();
    }
}
