/*
 * Shows one info row. setInfoState stores the state, marks the binding dirty and requests a
 * rebind. executeBindings later copies the state's text into infoText and passes its drawable,
 * animate flag and type to setAnimatedIcon for infoIcon. mDirtyFlags, guarded by the binding's own
 * lock, records whether a rebind is pending; it starts at -1, so a new binding reports pending
 * work until its first executeBindings.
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
import android.widget.ImageView;
import android.widget.TextView;
import noice.app.R;

/** Data binding of R.layout.layout_linear_info, written the way the data-binding compiler generates it: the info state's icon and text. */
public class LayoutLinearInfoBinding extends ViewDataBinding {
    @NonNull public final ImageView infoIcon;
    @NonNull public final TextView infoText;

    public LayoutLinearInfoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        infoIcon = root.findViewById(R.id.infoIcon);
        infoText = root.findViewById(R.id.infoText);
        root.setTag(null);
        setRootTag(root);
    }

    /** The info (text, icon, animation) the row shows; the including segment binding sets it. */
    @Nullable
    public noice.app.views.LiveSegment.UIState.InfoState infoState;
    /**
     * Any non-zero value means a rebind is pending, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public void setInfoState(@Nullable noice.app.views.LiveSegment.UIState.InfoState infoState) {
        // The new state is stored before the dirty bit is set, so whichever rebind the bit
        // triggers reads this value.
        this.infoState = infoState;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // requestRebind schedules executeBindings rather than running it now. Several setInfoState
        // calls before that pass collapse into one bind that uses the latest state.
        requestRebind();
    }

    @NonNull
    public static LayoutLinearInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_linear_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutLinearInfoBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LayoutLinearInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLinearInfoBinding bind(@NonNull View view) {
        return new LayoutLinearInfoBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before infoState is read. A setInfoState arriving during the bind
            // sets them again and so causes another pass.
            mDirtyFlags = 0L;
        }
        noice.app.views.LiveSegment.UIState.InfoState state = infoState;
        // For a null state the text is cleared: setText(null) leaves the view empty.
        infoText.setText(state == null ? null : state.getText());
        // For a null state the call gets a null drawable, animate false and a null type. For a
        // state with animate true, all three values come from the state.
        ViewExtensionsKt.setAnimatedIcon(infoIcon, state == null ? null : state.getDrawableRes(), state != null && state.getAnimate(), state == null ? null : state.getType());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty so the next rebind rewrites both views from the current
            // infoState.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
}
