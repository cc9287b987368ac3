/*
 * Binds one live-summary stat row with an icon, a value and a label. The constructor finds the
 * three views, and setVariable with BR.item stores a StatItem, raises a dirty bit and requests a
 * rebind. executeBindings resets the flags and fills all three views from the item, or clears them
 * when there is none.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;
import com.google.android.material.imageview.ShapeableImageView;
import noice.app.BR;
import noice.app.R;

/** Data binding of R.layout.item_live_summary, written the way the data-binding compiler generates it: the item variable gives the row its stat's icon, value and label. */
public class ItemLiveSummaryBinding extends ViewDataBinding {
    @NonNull public final ShapeableImageView summaryIcon;
    @NonNull public final TextView summaryValue;
    @NonNull public final TextView summaryLabel;

    @Nullable private StatItem item;
    /**
     * All bits start set so the first frame binds; setVariable adds bit 1, invalidateAll stores 2,
     * and executeBindings resets to 0.
     */
    private long mDirtyFlags = -1L;

    public ItemLiveSummaryBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // Each id must exist in the layout, because the lookups are plain findViewById calls.
        summaryIcon = root.findViewById(R.id.summaryIcon);
        summaryValue = root.findViewById(R.id.summaryValue);
        summaryLabel = root.findViewById(R.id.summaryLabel);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ItemLiveSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_live_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemLiveSummaryBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ItemLiveSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveSummaryBinding bind(@NonNull View view) {
        return new ItemLiveSummaryBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There is no setter, so setVariable with BR.item is the only way to give this row its
        // item.
        if (variableId != BR.item) {
            return false;
        }
        // A value that is not a StatItem fails this cast with ClassCastException, while null is
        // accepted and clears the row.
        item = (StatItem) variable;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // The item's view type picks the icon through setLiveIcon, and with no item null is
        // passed.
        ViewExtensionsKt.setLiveIcon(summaryIcon, item == null ? null : item.getViewType());
        // Value and label are shown as the item holds them, and a null item clears both texts.
        summaryValue.setText(item == null ? null : item.getValue());
        summaryLabel.setText(item == null ? null : item.getLabel());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Stores 2 instead of adding a bit, but executeBindings rebinds everything either way.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
}
