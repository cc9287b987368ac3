/*
 * A parcelable result that carries a Bundle of extras, an array of items, an int mode and a
 * config. writeToParcel frames the four fields inside a header and tags each one with a field id
 * from 1 to 4; a reader has to match those ids to find the fields.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel extends BaseSafeParcelable
{
    public static final Parcelable.Creator<ResultParcel> CREATOR;
    public Bundle extras;
    public ParcelItem[] items;
    public int mode;
    public ParcelConfig config;
    
    static {
        // Android looks up this static CREATOR field to rebuild instances from a parcel.
        CREATOR = new ResultParcelCreator();
    }
    
    public ResultParcel() {
    }
    
    public ResultParcel(final Bundle extras, final ParcelItem[] items, final int mode, final ParcelConfig config) {
        this.extras = extras;
        this.items = items;
        this.mode = mode;
        this.config = config;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The header's start position is kept so finishHeader can complete the header after every
        // field is written; these two calls have to bracket all the field writes.
        final int headerPosition = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBundle(parcel, 1, this.extras, false);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, flags, false);
        ParcelWriter.writeInt(parcel, 3, this.mode);
        ParcelWriter.writeParcelable(parcel, 4, this.config, flags, false);
        ParcelWriter.finishHeader(parcel, headerPosition);
    }
}
