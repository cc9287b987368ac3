/*
 * An immutable pair of longs compared by value. equals matches both fields, and hashCode mixes
 * their low 32 bits.
 */
package unnamed;

public final class LongPair
 {
    public final long first;
    public final long second;
    
    public LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LongPair)) {
            return false;
        }
        final LongPair other = (LongPair)o;
        return this.first == other.first && this.second == other.second;
    }
    
    @Override
    public final int hashCode() {
        // Example: (1, 2) hashes to 1*31+2 = 33. The int casts keep only the low 32 bits, so
        // (1L<<32, 0) hashes to 0.
        return (int)this.first * 31 + (int)this.second;
    }
}
