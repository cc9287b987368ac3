/*
 * Holds five strings, any of which may be null, with equality and hashing defined over all five.
 */
package unnamed;

public final class StringQuint {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;

    public StringQuint(String first,
                       String second,
                       String third,
                       String fourth,
                       String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    final public boolean equals(final Object o) {
        if (this == o) return true;
        // The class is final, so instanceof matches only StringQuint. A null argument fails this
        // check.
        if (!(o instanceof StringQuint)) return false;
        final StringQuint that = (StringQuint) o;
        // Fields are compared from first to fifth, and the first mismatch returns false.
        if (!ObjectChecks.equal(this.first, that.first)
                || !ObjectChecks.equal(this.second, that.second)
                || !ObjectChecks.equal(this.third, that.third)
                || !ObjectChecks.equal(this.fourth, that.fourth)
                || !ObjectChecks.equal(this.fifth, that.fifth)) {
            return false;
        }
        return true;
    }

    @Override
    final public int hashCode() {
        // Starts at 17 and folds in each field as 31 times the result plus its hash, with null
        // counting as 0. All-null fields give 486695567. Other values can overflow and wrap, which
        // keeps the hash deterministic.
        int result = 17;
        result = 31 * result + (this.first != null ? this.first.hashCode() : 0);
        result = 31 * result + (this.second != null ? this.second.hashCode() : 0);
        result = 31 * result + (this.third != null ? this.third.hashCode() : 0);
        result = 31 * result + (this.fourth != null ? this.fourth.hashCode() : 0);
        result = 31 * result + (this.fifth != null ? this.fifth.hashCode() : 0);
        return result;
    }
}
