/*
 * Tree node wrapping one long value, reported as an integer token and written as a number;
 * equality and hashing depend only on that value.
 */
package unnamed;

public class LongNode extends NumericValueNode {
    public final long _value;

    public LongNode(long value) {
        this._value = value;
    }

    public static LongNode of(long value) {
        return new LongNode(value);
    }

    @Override
    public TokenType getValueType() {
        return TokenType.VALUE_NUMBER_INT;
    }

    @Override
    public final void serialize(JsonOutput output, SerializerContext context) {
        output.writeNumber(this._value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Only another LongNode counts, so a node of another class holding the same number is not
        // equal.
        if ((obj instanceof LongNode) && ((LongNode) obj)._value == this._value) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long j = this._value;
        // XORs the high and low 32-bit halves, so equal values hash alike: for example, value
        // 0x1_0000_0001 gives 1 ^ 1 = 0.
        return ((int) (j >> 32)) ^ ((int) j);
    }
}
