/*
 * Wraps a string read from a DataReader. fromReader reads a length first, then reads that much
 * text using TextCharsets.DEFAULT. getTypeId returns the same fixed identifier for every instance.
 */
package unnamed;

/**
 * Holds a string read from a {@link DataReader}.
 */
public final class StringValue implements TaggedValue {
    public final String value;

    public static StringValue fromReader(DataReader reader) {

        return new StringValue(reader.readString(reader.readLength(), TextCharsets.DEFAULT));

    }

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public final int getTypeId() {
        return 1852994675;
    }
}
