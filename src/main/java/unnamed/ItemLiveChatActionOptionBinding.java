/*
 * Binding for one option row of the live chat action sheet. It keeps a title and an icon passed in
 * through setters. setVariable refuses every id, and executeBindings writes nothing, so the row
 * shows its layout as inflated.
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

/** Data binding of R.layout.item_live_chat_action_option, written the way the data-binding compiler generates it: the layout binds no expressions. */
public class ItemLiveChatActionOptionBinding extends ViewDataBinding {
    /** The row's title and icon, as the option sheet (LiveChatCommentBinding) sets them. */
    @Nullable protected String title;
    @Nullable protected Drawable icon;

    public ItemLiveChatActionOptionBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Passes 0 local fields because nothing in the layout is observed.
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ItemLiveChatActionOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added afterwards, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_live_chat_action_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemLiveChatActionOptionBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ItemLiveChatActionOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveChatActionOptionBinding bind(@NonNull View view) {
        return new ItemLiveChatActionOptionBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /**
     * Stores the title without raising a dirty flag or requesting a rebind.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * Like setTitle, stores the icon without requesting a rebind.
     */
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Title and icon can be set only through their setters, because any id passed here is
        // refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never triggers a rebind.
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
        // Always false, since executeBindings has nothing to apply.
        return false;
    }
}
