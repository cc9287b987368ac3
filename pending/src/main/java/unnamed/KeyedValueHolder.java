/*
 * Pairs a fixed value with a ValueSource that can be replaced later, either directly through the
 * public field or through the static setSource helper.
 */
package unnamed;

public final class KeyedValueHolder implements SourcedValue {
    public final Object value;
    public ValueSource source;

    @Override
    public final ValueSource getSource() {
        return this.source;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public KeyedValueHolder(Object value, ValueSource source) {
        this.value = value;
        this.source = source;
    }

    public static void setSource(KeyedValueHolder holder, ValueSource source) {
        holder.source = source;
    }
}
