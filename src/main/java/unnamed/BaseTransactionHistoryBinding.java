/*
 * Holds the views of one coin transaction history row and the two layout variables, a history
 * entry and the view model, that the row's bindings read. The constructor stores each view once in
 * a final field, so the view references never change for the life of the binding. The setters are
 * abstract: a subclass has to write the protected fields for getHistory and getViewModel to return
 * anything but null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import noice.app.modules.coins.model.CoinTransactionHistory;
import noice.app.modules.coins.viewmodel.CoinHistoryViewModel;

/** Views and variables of a coin transaction history row (data binding base of TransactionHistoryBinding). */
public abstract class BaseTransactionHistoryBinding extends ViewDataBinding {
    @NonNull public final ImageView arrowImageView;
    @NonNull public final TextView creditAmountText;
    @NonNull public final FrameLayout amountLayout;
    @NonNull public final TextView statusText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView createdAtText;
    @NonNull public final TextView debitAmountText;
    @NonNull public final ImageView metaImageView;

    /**
     * Stays null until a subclass's setHistory assigns it; getHistory returns this field as it is.
     */
    @Nullable protected CoinTransactionHistory history;
    @Nullable protected CoinHistoryViewModel viewModel;

    /**
     * The three leading arguments go straight to ViewDataBinding; the views passed after them are
     * stored unchanged.
     */
    protected BaseTransactionHistoryBinding(Object component, View root, int localFieldCount, ImageView arrowImageView,
            TextView creditAmountText, FrameLayout amountLayout, TextView statusText, TextView titleText,
            TextView createdAtText, TextView debitAmountText, ImageView metaImageView) {
        super(component, root, localFieldCount);
        this.arrowImageView = arrowImageView;
        this.creditAmountText = creditAmountText;
        this.amountLayout = amountLayout;
        this.statusText = statusText;
        this.titleText = titleText;
        this.createdAtText = createdAtText;
        this.debitAmountText = debitAmountText;
        this.metaImageView = metaImageView;
    }

    /**
     * Abstract, so the subclass decides how the entry reaches the layout.
     */
    public abstract void setHistory(@Nullable CoinTransactionHistory history);

    @Nullable
    public CoinTransactionHistory getHistory() {
        return history;
    }

    public abstract void setViewModel(@Nullable CoinHistoryViewModel viewModel);

    @Nullable
    public CoinHistoryViewModel getViewModel() {
        return viewModel;
    }
}
