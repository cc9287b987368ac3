/*
 * Abstract pairing of an integer label id with a non-null display text, both supplied by
 * subclasses.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ResourceLabel
{
    public abstract int getLabelId();

    @NonNull
    public abstract CharSequence getLabel();
}
