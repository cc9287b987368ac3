/*
 * Holds the five views of a subscription price row and the price it shows, for a data-binding
 * subclass to fill. Subclasses supply the views through the constructor and implement setPrice;
 * getPrice only reads back the mPrice field.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import noice.app.modules.coins.model.SubscriptionPackage;

/** Views and variable of the subscription price row (data binding base of SubscriptionPriceBinding). */
public abstract class DataBindingBase extends ViewDataBinding {
    @NonNull public final ImageView defaultIcon;
    @NonNull public final ImageView coin;
    @NonNull public final TextView labelText;
    @NonNull public final TextView priceText;
    @NonNull public final TextView strikethroughPriceText;

    /**
     * Null until assigned; getPrice returns it as is.
     */
    @Nullable protected SubscriptionPackage.SubscriptionPrice mPrice;

    protected DataBindingBase(Object component, View root, int localFieldCount, ImageView defaultIcon, ImageView coin,
            TextView labelText, TextView priceText, TextView strikethroughPriceText) {
        super(component, root, localFieldCount);
        this.defaultIcon = defaultIcon;
        this.coin = coin;
        this.labelText = labelText;
        this.priceText = priceText;
        this.strikethroughPriceText = strikethroughPriceText;
    }

    /**
     * Abstract: what a new price does to the views is decided by each subclass.
     */
    public abstract void setPrice(@Nullable SubscriptionPackage.SubscriptionPrice price);

    @Nullable
    public SubscriptionPackage.SubscriptionPrice getPrice() {
        return mPrice;
    }
}
