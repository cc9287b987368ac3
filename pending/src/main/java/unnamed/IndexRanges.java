/*
 * Immutable metadata value made of three ints (offset, length, step) and two int arrays, with an
 * empty label. Equality and hashing compare every field by content. writeToParcel and the Parcel
 * constructor must use the same field order: the three ints, then offsets, then lengths.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class IndexRanges extends AbstractWrappedMetadata {

    public final int offset;
    public final int length;
    public final int step;
    public final int[] offsets;
    public final int[] lengths;

    /**
     * The arrays are stored as given, so a caller that changes them later changes this object and
     * its hash code.
     */
    public IndexRanges(int offset, int length, int step, int[] offsets, int[] lengths) {
        super("");
        this.offset = offset;
        this.length = length;
        this.step = step;
        this.offsets = offsets;
        this.lengths = lengths;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || IndexRanges.class != other.getClass()) {
            return false;
        }
        IndexRanges that = (IndexRanges) other;
        // Arrays.equals compares the arrays element by element, and two null arrays count as
        // equal, so copies read back from a Parcel equal the object that was written.
        return this.offset == that.offset && length == that.length && step == that.step
                && Arrays.equals(offsets, that.offsets) && Arrays.equals(lengths, that.lengths);
    }

    @Override
    public int hashCode() {
        // The hash mixes the same five fields that equals compares, so equal objects get equal
        // hashes.
        int result = 17;
        result = 31 * result + offset;
        result = 31 * result + length;
        result = 31 * result + step;
        result = 31 * result + Arrays.hashCode(offsets);
        result = 31 * result + Arrays.hashCode(lengths);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be made in the Parcel constructor as well, or values will
        // be read into the wrong fields.
        dest.writeInt(offset);
        dest.writeInt(length);
        dest.writeInt(step);
        dest.writeIntArray(offsets);
        dest.writeIntArray(lengths);
    }

    public static final Parcelable.Creator<IndexRanges> CREATOR = new Parcelable.Creator<IndexRanges>() {
        @Override
        public IndexRanges createFromParcel(Parcel in) {
            return new IndexRanges(in);
        }

        @Override
        public IndexRanges[] newArray(int size) {
            return new IndexRanges[size];
        }
    };

    public IndexRanges(Parcel in) {
        super("");
        // Reads in exactly the order writeToParcel writes: three ints, then the offsets array,
        // then the lengths array.
        offset = in.readInt();
        length = in.readInt();
        step = in.readInt();
        offsets = ArrayCopies.copyOrEmpty(in.createIntArray());
        lengths = ArrayCopies.copyOrEmpty(in.createIntArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
