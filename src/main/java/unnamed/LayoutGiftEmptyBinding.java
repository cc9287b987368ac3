/*
 * Inflates or binds the gift empty-state layout and keeps the icon, message and show flag that an
 * including layout hands it. No views are looked up and no code here reads those fields, so the
 * views stay as the XML defines them. No observables are registered and executeBindings does
 * nothing, so hasPendingBindings stays false after any setter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import noice.app.R;

/** Data binding of R.layout.layout_gift_empty, written the way the data-binding compiler generates it: the layout binds no expressions. */
public class LayoutGiftEmptyBinding extends ViewDataBinding {
    /**
     * Written by the setters below and read by no code in this class.
     */
    @Nullable protected Drawable mIcon;
    @Nullable protected String mMessage;
    protected boolean mShow;

    public LayoutGiftEmptyBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // No local fields, so no observable objects are tracked and onFieldChange always answers
        // false.
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static LayoutGiftEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added by the next step when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_gift_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutGiftEmptyBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LayoutGiftEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGiftEmptyBinding bind(@NonNull View view) {
        return new LayoutGiftEmptyBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** The empty state's icon, message and shown flag the including layout passes in; this layout binds no expression on them. */
    public void setIcon(@Nullable Drawable icon) {
        this.mIcon = icon;
    }

    public void setMessage(@Nullable String message) {
        this.mMessage = message;
    }

    public void setShow(boolean show) {
        // Has no null case, and mShow is false until the first call.
        this.mShow = show;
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
