/*
 * Binds one coin package to a row of five text views and sets the row's background. setItem stores
 * the package, sets dirty bit 2 and requests a rebind. executeBindings then reads every field in
 * one pass and re-registers an observer on the package's isSelected, so a selection change reaches
 * onFieldChange as local field 0, sets bit 1 and causes another pass. With a null package the
 * texts are cleared, the bonus view is hidden and the border is grey.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;
import noice.app.BR;
import noice.app.R;
import noice.app.modules.coins.model.CoinPackage;

/**
 * Data binding of R.layout.coin_package_view, written the way the data-binding compiler generates
 * it: the item variable (the package) gives the row its coins, bonus, name, price and tag; the
 * row's frame follows the package's observed isSelected.
 */
public class CoinPackageViewBinding extends ViewDataBinding {
    @NonNull public final TextView packageTag;
    @NonNull public final TextView packageCoins;
    @NonNull public final TextView packageBonus;
    @NonNull public final TextView packageName;
    @NonNull public final TextView packagePrice;

    @Nullable private CoinPackage item;
    /**
     * Pending-work bits: 1 means isSelected changed, 2 means the item changed, 4 is set by
     * invalidateAll. The starting value -1 sets every bit, so the first pass always runs.
     */
    private long mDirtyFlags = -1L;

    public CoinPackageViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Reserves one local field slot, index 0, for observing isSelected.
        super(component, root, 1);
        packageTag = root.findViewById(R.id.packageTag);
        packageCoins = root.findViewById(R.id.packageCoins);
        packageBonus = root.findViewById(R.id.packageBonus);
        packageName = root.findViewById(R.id.packageName);
        packagePrice = root.findViewById(R.id.packagePrice);
        root.setTag(null);
        // The root's tag is cleared, and then setRootTag stores this binding on the root view so
        // the binding can later be found from the view.
        setRootTag(root);
    }

    public void setItem(@Nullable CoinPackage item) {
        this.item = item;
        // Synchronized because hasPendingBindings and executeBindings read and reset mDirtyFlags
        // under the same lock.
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @NonNull
    public static CoinPackageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.coin_package_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CoinPackageViewBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static CoinPackageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoinPackageViewBinding bind(@NonNull View view) {
        return new CoinPackageViewBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.item belongs to this layout; returning false tells the caller the variable was
        // not applied.
        if (variableId != BR.item) {
            return false;
        }
        setItem((CoinPackage) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the package's isSelected: a change redraws the row's frame.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the fields are read, so a change that arrives during this
            // pass sets them again and is picked up by the next pass.
            mDirtyFlags = 0L;
        }
        CoinPackage pkg = item;
        // Observing the current package's isSelected (or nothing, for a null package) means a
        // package that was bound earlier can no longer redraw this row.
        updateRegistration(0, pkg == null ? null : pkg.isSelected());
        Context context = getRoot().getContext();
        String coins = pkg == null ? null : pkg.getFormattedCoinQuantity();
        packageCoins.setText(coins == null ? null : context.getString(R.string.xx_coin, coins));
        boolean bonus = pkg != null && pkg.getHasFreeCoins();
        packageBonus.setVisibility(bonus ? View.VISIBLE : View.GONE);
        // The bonus text is built only when hasFreeCoins is true. Example: a formatted free
        // quantity "10" becomes "+" followed by the xx_coin string for "10".
        packageBonus.setText(bonus ? "+" + context.getString(R.string.xx_coin, pkg.getFormattedFreeCoinQuantity()) : null);
        packageName.setText(pkg == null ? null : pkg.getName());
        packagePrice.setText(pkg == null || pkg.getPrice() == null ? null : pkg.getPrice().getPriceAfterDiscount());
        String tag = pkg == null || pkg.getTag() == null ? null : pkg.getTag().getLabel();
        // A null or empty label hides the tag view, but its text is still set.
        packageTag.setVisibility(tag == null || tag.isEmpty() ? View.GONE : View.VISIBLE);
        packageTag.setText(tag);
        boolean selected = pkg != null && pkg.isSelected().get();
        // A selected package gets the yellow border; every other case, a null package included,
        // gets the grey one.
        getRoot().setBackgroundResource(selected ? R.drawable.border_yellow_radius_4dp : R.drawable.border_grey_radius_4dp);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the initial -1 before the first pass.
            return mDirtyFlags != 0L;
        }
    }
}
