/*
 * A data-binding class for a layout whose root is a ConstraintLayout holding one ComposeView.
 * mapBindings collects the root at slot 0 and the compose_chat_item view at slot 1, which the main
 * constructor casts into fields. setVariable and onFieldChange ignore their arguments, so the
 * dirty flag only records whether a rebind was requested, and executeBindings just clears it.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import noice.app.R;

public class LivePlayerChatComposeItemBinding extends ComposeChatItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Set to 1 by invalidateAll during construction, so a new binding reports pending work until
     * executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the compose_chat_item id to slot 1; the root takes slot 0, so mapBindings is asked
        // for 2 slots.
        sViewsWithIds.put(R.id.compose_chat_item, 1);
    }

    public LivePlayerChatComposeItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                (ComposeView) bindings[1]);

        rootLayout =
                (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public LivePlayerChatComposeItemBinding(
            DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes,
                sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
