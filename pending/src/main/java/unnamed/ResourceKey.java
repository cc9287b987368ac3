/*
 * Key made of a text plus start and end offsets; equality always needs equal text and end, and
 * needs equal start only when both starts are non-negative.
 */
package unnamed;

import android.text.TextUtils;

public class ResourceKey implements Keyed {
    public String text;
    public int start;
    public int end;

    public ResourceKey(String text, int start, int end) {

        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {

        if(this == o) return true;
        if(!(o instanceof ResourceKey)) return false;

        ResourceKey other = (ResourceKey) o;

        // start is only compared when neither side is negative
        if(start >= 0 && other.start >= 0) {

            return (
                    TextUtils.equals(this.text, other.text)
                    && (this.start == other.start)
                    && (this.end == other.end)
            );

        } else {

            return (
                    TextUtils.equals(this.text, other.text)
                    && (this.end == other.end)
            );
        }
    }

    @Override
    public int hashCode() {
        // Start is left out of the hash, so keys that are equal through the negative-start branch,
        // such as start -1 and start 4 with the same text and end, still hash alike.
        return HashUtils.hash(this.text, this.end);
    }
}
