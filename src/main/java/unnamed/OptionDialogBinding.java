/*
 * Holds a data binding for the option dialog's five buttons. The layout has no variables or
 * observables. The constructor finds each button by id and registers this binding on the root, and
 * every binding hook is a no-op. Both inflate variants and bind go through that constructor with
 * the default DataBindingComponent.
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
import com.google.android.material.button.MaterialButton;
import noice.app.R;

/** Data binding of R.layout.option_dialog (the participant option buttons); the layout binds no expressions. */
public class OptionDialogBinding extends ViewDataBinding {
    /**
     * Each button is set once, in the constructor, from findViewById.
     */
    @NonNull public final MaterialButton inviteButton;
    @NonNull public final MaterialButton micButton;
    @NonNull public final MaterialButton cameraButton;
    @NonNull public final MaterialButton reportButton;
    @NonNull public final MaterialButton leaveButton;

    public OptionDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reacting.
        super(component, root, 0);
        inviteButton = root.findViewById(R.id.inviteButton);
        micButton = root.findViewById(R.id.micButton);
        cameraButton = root.findViewById(R.id.cameraButton);
        reportButton = root.findViewById(R.id.reportButton);
        leaveButton = root.findViewById(R.id.leaveButton);
        // The layout's own tag is cleared, and setRootTag then stores this binding on the root, so
        // DataBindingUtil can look it up from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static OptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for its layout params, and it is added only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.option_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new OptionDialogBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static OptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionDialogBinding bind(@NonNull View view) {
        // Every call builds a new binding object for the view.
        return new OptionDialogBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected.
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
