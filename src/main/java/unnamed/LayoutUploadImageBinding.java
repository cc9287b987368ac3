/*
 * Wraps the upload-image layout in a binding and stores the UploadViewModel.State an including
 * layout hands it. The stored state is not bound to any view and no views are looked up, so the
 * layout shows exactly what its XML defines. All rebind hooks are no-ops and nothing is ever
 * pending.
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
import noice.app.R;
import noice.app.modules.live.viewmodel.UploadViewModel;

/** Data binding of R.layout.layout_upload_image, written the way the data-binding compiler generates it: the layout binds no expressions. */
public class LayoutUploadImageBinding extends ViewDataBinding {
    /**
     * Written by setState and read by no code in this class.
     */
    @Nullable protected UploadViewModel.State mState;

    public LayoutUploadImageBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero local fields: there are no observables to watch.
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static LayoutUploadImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; it is attached below only on request, with a non-null parent.
        View root = inflater.inflate(R.layout.layout_upload_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutUploadImageBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LayoutUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUploadImageBinding bind(@NonNull View view) {
        return new LayoutUploadImageBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** The upload state the including layout passes in; this layout binds no expression on it. */
    public void setState(@Nullable UploadViewModel.State state) {
        // Only stores the value. There is no requestRebind call, so nothing changes on screen and
        // hasPendingBindings stays false.
        this.mState = state;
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
