/*
 * Binds one gift-history row. inflate or bind wraps a root view, finds the sender and gift text
 * views by id, and holds a GiftHistoryItem. setItem, or setVariable with BR.item, stores the item,
 * raises a dirty bit and asks the base class to rebind. executeBindings then clears the flags and
 * writes both texts, leaving a text null when any link of the item chain is missing. The dirty
 * flags are shared between the setters and the rebind, and every access to them synchronizes on
 * the binding.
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
import android.content.Context;
import android.widget.TextView;
import noice.app.BR;
import noice.app.R;

/**
 * Data binding of R.layout.item_gift_history, written the way the data-binding compiler generates it: the item
 * variable gives the row the sender's name and the gift with its quantity.
 */
public class ItemGiftHistoryBinding extends ViewDataBinding {
    @NonNull public final TextView historySender;
    @NonNull public final TextView historyGift;

    @Nullable private GiftHistoryItem item;
    /**
     * Starts with every bit set, so a new binding reports pending work until its first
     * executeBindings; setItem adds bit 1 and invalidateAll stores 2.
     */
    private long mDirtyFlags = -1L;

    /**
     * Looks up each view with findViewById on the root, so the layout must contain both ids; the
     * root's tag is cleared before setRootTag ties the root to this binding.
     */
    public ItemGiftHistoryBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        historySender = root.findViewById(R.id.historySender);
        historyGift = root.findViewById(R.id.historyGift);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ItemGiftHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so a true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_gift_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemGiftHistoryBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ItemGiftHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGiftHistoryBinding bind(@NonNull View view) {
        return new ItemGiftHistoryBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row takes its item; the view model some adapters hand on (BR.viewModel) binds nothing here.
        if (variableId != BR.item) {
            return false;
        }
        setItem((GiftHistoryItem) variable);
        return true;
    }

    /**
     * The item is stored before the dirty bit is raised, so the rebind that requestRebind
     * schedules reads the new item.
     */
    public void setItem(@Nullable GiftHistoryItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The item is not observed, so field changes never trigger a rebind; only setItem,
        // setVariable and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        Context context = getRoot().getContext();
        // Each step of the chain is null-checked, so a missing item, history or sender empties the
        // view instead of throwing.
        historySender.setText(item == null || item.giftHistory() == null || item.giftHistory().getSender() == null ? null : item.giftHistory().getSender().getUserName());
        // Example: a gift named Rose with quantity 3 shows "Rose x3"; with no gift the text is
        // null even when a quantity exists.
        historyGift.setText(item == null || item.giftHistory() == null || item.giftHistory().getGift() == null ? null : item.giftHistory().getGift().getName() + " x" + item.giftHistory().getQuantity());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * True from construction, and after setItem or invalidateAll, until executeBindings resets the
     * flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
}
