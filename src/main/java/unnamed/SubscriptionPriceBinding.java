/*
 * Binds one subscription price to its row views using dirty flags: setPrice sets bit 0x1,
 * invalidateAll sets bit 0x2, and each requests a rebind. executeBindings then takes and clears
 * the flags under the lock and, when either bit is set, reads the price and pushes the label,
 * formatted prices, visibility and border to the views. Any change to the price object's contents
 * is not observed, so only a new setPrice call refreshes the row.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import noice.app.BR;
import noice.app.R;
import noice.app.modules.coins.model.SubscriptionPackage;

/**
 * Binding for a subscription price row: shows label, price and optional strikethrough price, and
 * hides the default icon unless the price is default (whose row is framed yellow).
 */
public class SubscriptionPriceBinding extends DataBindingBase {

    /**
     * There are no included layouts, and only the coin view is found by its id, which maps it to
     * binding slot 5.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coin, 5);
    }
    // views
    @NonNull
    public final ConstraintLayout constraintLayout;

    public SubscriptionPriceBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the root's 6 views into an array indexed by slot, which the second
        // constructor casts into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SubscriptionPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Clearing the tags drops the markers that mapBindings used to locate these views.
        this.defaultIcon.setTag(null);
        this.labelText.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.priceText.setTag(null);
        this.strikethroughPriceText.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting flags with 0x2, so the first executeBindings pushes
        // the current price, even a null one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than ORed, which is harmless because 0x2 alone
                // passes the 0x3 check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.item is accepted, and any other id returns false; a value that is not a
        // SubscriptionPrice throws ClassCastException.
        if (BR.item == variableId) {
            setPrice((SubscriptionPackage.SubscriptionPrice) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrice(SubscriptionPackage.SubscriptionPrice Price) {
        // The field is written before the flag is set, so the pass triggered by requestRebind
        // reads the new price.
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change inside a price object never marks the
        // binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a setPrice arriving
            // mid-pass sets a fresh bit and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionPackage.SubscriptionPrice price = this.mPrice;
        java.lang.Boolean isDefaultPrice = null;
        java.lang.Integer priceStrikethroughPrice = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxPriceIsDefault = false;
        int priceStrikeThroughInt = 0;
        java.lang.String priceLabel = null;
        java.lang.Integer pricePrice = null;
        int androidxDatabindingViewDataBindingSafeUnboxPricePrice = 0;
        java.lang.String androidxDatabindingViewDataBindingConvertNumberToStringPricePriceJavaLangPrice = null;
        boolean priceStrikethroughPriceIsNotNull = false;
        int priceStrikethroughPriceIsNullBooleanViewGONEViewVISIBLE = 0;
        java.lang.String androidxDatabindingViewDataBindingConvertNumberToStringPriceStrikethroughPriceJavaLangStrikethroughPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null price every read stays null, and safeUnbox turns them into false and 0.
            // The row then shows "0 Coins", a grey border, a hidden default icon and a gone
            // strikethrough text.
            if (price != null) {
                // read price.label
                priceLabel = price.getLabel();
                // read price.isDefault
                isDefaultPrice = price.isDefault;
                // read price.strikethroughPrice
                priceStrikethroughPrice = price.getStrikethroughPrice();
                // read price.price
                pricePrice = price.getPrice();
            }


            // read ViewDataBinding.safeUnbox(price.isDefault)
            androidxDatabindingViewDataBindingSafeUnboxPriceIsDefault = ViewDataBinding.safeUnbox(isDefaultPrice);
            // read ViewDataBinding.safeUnbox(price.strikethroughPrice)
            priceStrikeThroughInt = ViewDataBinding.safeUnbox(priceStrikethroughPrice);
            // read price.strikethroughPrice != null
            priceStrikethroughPriceIsNotNull = priceStrikethroughPrice != null;
            // read ViewDataBinding.safeUnbox(price.price)
            androidxDatabindingViewDataBindingSafeUnboxPricePrice = ViewDataBinding.safeUnbox(pricePrice);
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags = priceStrikethroughPriceIsNotNull ? dirtyFlags | 0x8L : dirtyFlags | 0x4L;
            }


            // read price.strikethroughPrice != null ? View.VISIBLE : View.GONE
            priceStrikethroughPriceIsNullBooleanViewGONEViewVISIBLE = priceStrikethroughPriceIsNotNull ? View.VISIBLE : View.GONE;
            // read AppUtils.formatWithCommas(ViewDataBinding.safeUnbox(price.strikethroughPrice))
            androidxDatabindingViewDataBindingConvertNumberToStringPriceStrikethroughPriceJavaLangStrikethroughPrice = AppUtils.INSTANCE.formatWithCommas(priceStrikeThroughInt);
            // read AppUtils.formatWithCommas(ViewDataBinding.safeUnbox(price.price))
            androidxDatabindingViewDataBindingConvertNumberToStringPricePriceJavaLangPrice = AppUtils.INSTANCE.formatWithCommas(androidxDatabindingViewDataBindingSafeUnboxPricePrice);
            // read AppUtils.formatWithCommas(ViewDataBinding.safeUnbox(price.strikethroughPrice)) + " Coins"
            java.lang.StringBuilder javaLangStringBuilderPriceStrikethroughPrice = new java.lang.StringBuilder();
            javaLangStringBuilderPriceStrikethroughPrice.append(androidxDatabindingViewDataBindingConvertNumberToStringPriceStrikethroughPriceJavaLangStrikethroughPrice);
            // For example, a strikethrough value of 1500 becomes formatWithCommas(1500) followed
            // by " Coins".
            javaLangStringBuilderPriceStrikethroughPrice.append(" Coins");
            androidxDatabindingViewDataBindingConvertNumberToStringPriceStrikethroughPriceJavaLangStrikethroughPrice = javaLangStringBuilderPriceStrikethroughPrice.toString();
            // read AppUtils.formatWithCommas(ViewDataBinding.safeUnbox(price.price)) + " Coins"
            java.lang.StringBuilder javaLangStringBuilderPricePrice = new java.lang.StringBuilder();
            javaLangStringBuilderPricePrice.append(androidxDatabindingViewDataBindingConvertNumberToStringPricePriceJavaLangPrice);
            javaLangStringBuilderPricePrice.append(" Coins");
            androidxDatabindingViewDataBindingConvertNumberToStringPricePriceJavaLangPrice = javaLangStringBuilderPricePrice.toString();
        }
        // Views are touched only when the price changed (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            // The default icon and the row's frame follow isDefault: the chosen price is framed yellow.
            VisibilityAdapter.setShown(this.defaultIcon, androidxDatabindingViewDataBindingSafeUnboxPriceIsDefault);
            TextAdapter.setText(this.labelText, priceLabel);
            // A default price gets the yellow border and any other price the grey one, matching
            // the icon's visibility above.
            this.constraintLayout.setBackgroundResource(androidxDatabindingViewDataBindingSafeUnboxPriceIsDefault ? R.drawable.border_yellow_radius_4dp : R.drawable.border_grey_radius_4dp);
            TextAdapter.setText(this.priceText, androidxDatabindingViewDataBindingConvertNumberToStringPricePriceJavaLangPrice);
            this.strikethroughPriceText.setVisibility(priceStrikethroughPriceIsNullBooleanViewGONEViewVISIBLE);
            TextAdapter.setText(this.strikethroughPriceText, androidxDatabindingViewDataBindingConvertNumberToStringPriceStrikethroughPriceJavaLangStrikethroughPrice);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
