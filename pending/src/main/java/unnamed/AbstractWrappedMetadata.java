/*
 * Base for wrapped metadata entries that keep a label, which toString returns. Byte conversion,
 * MediaMetadata population and Format creation are handed to MetadataHelper, each passing this
 * object. Parcel contents are reported as plain (0).
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;

public abstract class AbstractWrappedMetadata implements WrappedMetadataHolders.WrappedMetadata {

    public final String label;

    public AbstractWrappedMetadata(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] getWrappedBytes() {
        return MetadataHelper.toBytes(this);
    }

    @Override
    public void populateMetadata(MediaMetadata.Builder builder) {
        MetadataHelper.populate(this, builder);
    }

    @Override
    public Format getWrappedFormat() {
        return MetadataHelper.toFormat(this);
    }
}
