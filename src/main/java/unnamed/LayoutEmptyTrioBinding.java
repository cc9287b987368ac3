/*
 * Holds the empty-state layout's icon, title and description views and writes to them directly.
 * setTitle, setDescription and setIcon change the views at once, so they never go through
 * executeBindings and nothing is ever left pending. Both inflate overloads and bind end in the
 * constructor, which looks the three views up under the root.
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

/** Data binding of R.layout.layout_empty_trio, written the way the data-binding compiler generates it: its title, description and icon variables go to the three views. */
public class LayoutEmptyTrioBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView emptyIcon;
    @NonNull
    public final android.widget.TextView emptyTitle;
    @NonNull
    public final android.widget.TextView emptyDescription;

    public LayoutEmptyTrioBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero local fields means the binding observes no observable objects, so onFieldChange has
        // nothing to react to and returns false.
        super(component, root, 0);
        emptyIcon = root.findViewById(R.id.emptyIcon);
        emptyTitle = root.findViewById(R.id.emptyTitle);
        emptyDescription = root.findViewById(R.id.emptyDescription);
        // Clears the root's plain tag. setRootTag then records this binding on the root, so
        // DataBindingUtil.getBinding(root) returns this object.
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * A null title empties the view, because TextView.setText(null) shows an empty string.
     */
    public void setTitle(@Nullable String title) {
        emptyTitle.setText(title);
    }

    public void setDescription(@Nullable String description) {
        emptyDescription.setText(description);
    }

    /**
     * A null drawable removes the icon from the view.
     */
    public void setIcon(@Nullable android.graphics.drawable.Drawable icon) {
        emptyIcon.setImageDrawable(icon);
    }

    @NonNull
    public static LayoutEmptyTrioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the root gets the parent's layout params without
        // being added. Adding happens in the next step only when asked, and that step needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_empty_trio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutEmptyTrioBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LayoutEmptyTrioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyTrioBinding bind(@NonNull View view) {
        return new LayoutEmptyTrioBinding(DataBindingUtil.getDefaultComponent(), view);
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
