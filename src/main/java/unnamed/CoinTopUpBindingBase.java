/*
 * Holds the views of the coin top-up layout as final fields, set once in the constructor, plus two
 * bindable variables: context and viewModel. The setters are abstract, so a subclass decides how
 * storing a value leads to a rebind. The getters only return the protected fields, which stay null
 * until a subclass's setter assigns them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import noice.app.modules.coins.viewmodel.CoinTopUpViewModel;
import noice.app.views.ErrorView;

/** Views and variables of layout/activity_coin_top_up.xml (data binding base of ActivityCoinTopUpBinding). */
public abstract class CoinTopUpBindingBase extends ViewDataBinding {
    /**
     * Each view field is public and final, so callers reach the views directly and none can be
     * swapped after construction.
     */
    @NonNull public final ImageView backBtn;
    @NonNull public final ConstraintLayout bottomLayout;
    @NonNull public final ProgressBar loadingProgress;
    @NonNull public final TextView coinCountText;
    @NonNull public final ImageView coinStack;
    @NonNull public final TextView coins;
    @NonNull public final TextView emptyDesc;
    @NonNull public final TextView emptyTitle;
    @NonNull public final ConstraintLayout emptyView;
    @NonNull public final ErrorView errorView;
    @NonNull public final TextView helpStr;
    @NonNull public final TextView totalPriceText;
    @NonNull public final RecyclerView packageList;
    @NonNull public final TextView reload;
    @NonNull public final TextView supportEmail;
    @NonNull public final LinearLayout toolbar;
    @NonNull public final TextView buyLabel;

    /**
     * Null until a subclass's setContext or setViewModel assigns it; the base class never writes
     * these fields.
     */
    @Bindable protected Context context;
    @Bindable protected CoinTopUpViewModel viewModel;

    /**
     * The constructor only stores the views it is given; it does no lookup or null check of its
     * own.
     */
    protected CoinTopUpBindingBase(Object component, View root, int localFieldCount, ImageView backBtn,
            ConstraintLayout bottomLayout, ProgressBar loadingProgress, TextView coinCountText, ImageView coinStack,
            TextView coins, TextView emptyDesc, TextView emptyTitle, ConstraintLayout emptyView, ErrorView errorView,
            TextView helpStr, TextView totalPriceText, RecyclerView packageList, TextView reload, TextView supportEmail,
            LinearLayout toolbar, TextView buyLabel) {
        // localFieldCount, the number of observable slots the concrete binding may register, is
        // passed to ViewDataBinding unchanged.
        super(component, root, localFieldCount);
        this.backBtn = backBtn;
        this.bottomLayout = bottomLayout;
        this.loadingProgress = loadingProgress;
        this.coinCountText = coinCountText;
        this.coinStack = coinStack;
        this.coins = coins;
        this.emptyDesc = emptyDesc;
        this.emptyTitle = emptyTitle;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.helpStr = helpStr;
        this.totalPriceText = totalPriceText;
        this.packageList = packageList;
        this.reload = reload;
        this.supportEmail = supportEmail;
        this.toolbar = toolbar;
        this.buyLabel = buyLabel;
    }

    public abstract void setContext(Context context);

    public Context getContext() {
        return context;
    }

    public abstract void setViewModel(CoinTopUpViewModel viewModel);

    public CoinTopUpViewModel getViewModel() {
        return viewModel;
    }
}
