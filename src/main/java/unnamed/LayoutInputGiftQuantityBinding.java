/*
 * Binds the gift-quantity input panel. The constructor looks up the quantity text field, the okay
 * button and the close icon under the root, and keeps the root itself as consQuantityInput.
 * Callers wire listeners and read the input through these fields. The binding holds no data, and
 * its rebind hooks are no-ops.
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

/** Data binding of R.layout.layout_input_gift_quantity, written the way the data-binding compiler generates it: the layout binds no expressions. */
public class LayoutInputGiftQuantityBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilQuantityInput;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnInputOkay;
    @NonNull
    public final android.widget.ImageView imgCloseInput;
    /** The input panel itself (the layout's root). */
    @NonNull
    public final android.view.View consQuantityInput;

    public LayoutInputGiftQuantityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The cast is checked at run time: a view with this id but of another class throws
        // ClassCastException here. A missing id yields null, which casts without error.
        this.tilQuantityInput = (com.google.android.material.textfield.TextInputLayout) root.findViewById(R.id.tilQuantityInput);
        this.btnInputOkay = (com.google.android.material.button.MaterialButton) root.findViewById(R.id.btnInputOkay);
        this.imgCloseInput = (android.widget.ImageView) root.findViewById(R.id.imgCloseInput);
        // Stored directly rather than looked up, so it is the same object as getRoot() and is
        // never null.
        this.consQuantityInput = root;
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static LayoutInputGiftQuantityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. The addView below runs only for attachToParent true, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.layout_input_gift_quantity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutInputGiftQuantityBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LayoutInputGiftQuantityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputGiftQuantityBinding bind(@NonNull View view) {
        // Binds a view that already exists, running the same lookups as inflate.
        return new LayoutInputGiftQuantityBinding(DataBindingUtil.getDefaultComponent(), view);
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
