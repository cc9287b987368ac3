/*
 * Binds a GiftSelection to a gift row. setVariable with BR.item, or setItem, stores it, sets a
 * dirty bit and asks for a rebind. executeBindings then writes the gift's name, its price as a
 * coin string, and a yellow border for a selected gift or a grey one otherwise.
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
 * Data binding of R.layout.item_gift, written the way the data-binding compiler generates it: the item
 * variable gives the row the gift's name and price; its frame tells the picked gift.
 */
public class ItemGiftBinding extends ViewDataBinding {
    @NonNull public final TextView giftName;
    @NonNull public final TextView giftPrice;

    @Nullable private GiftSelection item;
    /**
     * Any non-zero value means a rebind is due. Starting at -1 sets every bit, so a new binding
     * counts as pending before any item is set.
     */
    private long mDirtyFlags = -1L;

    public ItemGiftBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        giftName = root.findViewById(R.id.giftName);
        giftPrice = root.findViewById(R.id.giftPrice);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemGiftBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGiftBinding bind(@NonNull View view) {
        return new ItemGiftBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row takes its item; the view model some adapters hand on (BR.viewModel) binds nothing here.
        if (variableId != BR.item) {
            // false tells the caller this layout has no variable with that id.
            return false;
        }
        setItem((GiftSelection) variable);
        return true;
    }

    public void setItem(@Nullable GiftSelection item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        Context context = getRoot().getContext();
        giftName.setText(item == null || item.getGift() == null ? null : item.getGift().getName());
        // The price shows only when the selection, its gift and the gift's price are all present;
        // otherwise the text is cleared. The number is turned into a string and placed in the
        // xx_coin resource, so a price of 50 is passed as "50".
        giftPrice.setText(item == null || item.getGift() == null || item.getGift().getPriceInCoins() == null ? null : context.getString(R.string.xx_coin, String.valueOf(item.getGift().getPriceInCoins())));
        // A null or unselected item gets the grey border, so a reused row does not keep an earlier
        // yellow one.
        getRoot().setBackgroundResource(item != null && item.isSelected() ? R.drawable.border_yellow_radius_4dp : R.drawable.border_grey_radius_4dp);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll replaces the flags with 2 instead of adding a bit; the value is still
            // non-zero, so hasPendingBindings reports true until the next executeBindings.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
}
