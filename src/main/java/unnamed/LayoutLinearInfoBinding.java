package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import noice.app.R;

/** Data binding of R.layout.layout_linear_info, written the way the data-binding compiler generates it: the layout binds no expressions. */
public class LayoutLinearInfoBinding extends ViewDataBinding {

    public LayoutLinearInfoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    /** The info (text, icon, animation) the row shows; the including segment binding sets it. */
    @Nullable
    public noice.app.views.LiveSegment.UIState.InfoState infoState;

    public void setInfoState(@Nullable noice.app.views.LiveSegment.UIState.InfoState infoState) {
        this.infoState = infoState;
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
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
