/*
 * Wraps the snackbar_content layout in a data binding that exposes one view, the action button,
 * and binds no variables. Both inflate and bind build the binding directly on a root view. The
 * button is looked up once, in the constructor.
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

/** Data binding of R.layout.snackbar_content, written the way the data-binding compiler generates it: the layout binds no expressions. */
public class SnackbarContentBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;

    public SnackbarContentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The layout must contain a MaterialButton with the id actionButton; findViewById returns
        // null when the id is absent, and the cast throws if the view has a different type.
        this.actionButton = (com.google.android.material.button.MaterialButton) root.findViewById(R.id.actionButton);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static SnackbarContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so the constructor receives the layout's own root;
        // when attaching, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.snackbar_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SnackbarContentBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static SnackbarContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SnackbarContentBinding bind(@NonNull View view) {
        return new SnackbarContentBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can require a rebind.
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
