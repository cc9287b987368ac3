/*
 * Data binding for the VIP subscription dialog layout: the constructor finds the seven views by id
 * once, and the two variables are stored as plain Objects. Views are updated by observers, not by
 * executeBindings. setSubscriptionState, given a SubscriptionState while a lifecycle owner is set,
 * pushes the selected price into tvPrice and the button label, and the price list into the package
 * adapter. So the lifecycle owner, and the view model if the label should follow, must be set
 * before setSubscriptionState.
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
import noice.app.modules.coins.viewmodel.VipSubscriptionViewModel;

/** Data binding of R.layout.fragment_vip_subscription_dialog, written the way the data-binding compiler generates it; its variables are held for the layout. */
public class FragmentVipSubscriptionDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTerms;
    @NonNull
    public final android.widget.TextView tvBalance;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView packageList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView benefitList;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnUnlock;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final noice.app.views.ErrorView errorView;
    @Nullable
    private Object viewModel;
    @Nullable
    private Object subscriptionState;

    /**
     * Lookups use findViewById, which returns null for an absent id, so no view is checked for
     * presence here.
     */
    public FragmentVipSubscriptionDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tvTerms = (android.widget.TextView) root.findViewById(R.id.tvTerms);
        this.tvBalance = (android.widget.TextView) root.findViewById(R.id.tvBalance);
        this.packageList = (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.packageList);
        this.benefitList = (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.benefitList);
        this.btnUnlock = (com.google.android.material.button.MaterialButton) root.findViewById(R.id.btnUnlock);
        this.tvPrice = (android.widget.TextView) root.findViewById(R.id.tvPrice);
        this.errorView = (noice.app.views.ErrorView) root.findViewById(R.id.errorView);
        // The root's tag is cleared first, and setRootTag then records this binding on the root
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static FragmentVipSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_vip_subscription_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentVipSubscriptionDialogBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static FragmentVipSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVipSubscriptionDialogBinding bind(@NonNull View view) {
        return new FragmentVipSubscriptionDialogBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Nullable
    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable Object viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public Object getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(@Nullable Object subscriptionState) {
        this.subscriptionState = subscriptionState;
        // The value is stored whatever its type. Observers are registered only for a
        // SubscriptionState and only if a lifecycle owner already exists; with no owner the call
        // just stores the value.
        if (!(subscriptionState instanceof SubscriptionState) || getLifecycleOwner() == null) return;
        SubscriptionState state = (SubscriptionState) subscriptionState;
        // the price text follows the selected price, the one bought (the sheet refreshes it through that state)
        state.getSelectedPrice().observe(getLifecycleOwner(),
                selected -> {
                    // The price goes into purchase_price_coins as its string form, so a price of
                    // 150 is passed as "150". A null selection keeps the old price text but still
                    // asks the view model for a label.
                    if (selected != null) tvPrice.setText(tvPrice.getContext().getString(R.string.purchase_price_coins, String.valueOf(selected.getPrice())));
                    // the button says what it does for that price (subscribe, open the content, or top up)
                    if (viewModel instanceof VipSubscriptionViewModel) btnUnlock.setText(((VipSubscriptionViewModel) viewModel).getActionButtonLabel(selected));
                });
        // the package rows follow the prices (the sheet's package adapter)
        state.getPrices().observe(getLifecycleOwner(), prices -> {
            // Only an ItemListAdapter receives the rows. A null list becomes an empty one so the
            // adapter is cleared, and with no such adapter set the update is dropped.
            if (packageList.getAdapter() instanceof ItemListAdapter) ((ItemListAdapter) packageList.getAdapter()).setItems(prices != null ? prices : new java.util.ArrayList<>());
        });
    }

    /**
     * Returns false for every id, so variables can be set only through the typed setters above.
     */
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
