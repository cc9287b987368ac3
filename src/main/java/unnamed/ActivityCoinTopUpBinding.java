/*
 * Data binding for the coin top-up screen. It keeps three view-model observables, the context and
 * the view model in sync with a loading bar, a buy label, two text views and a package list.
 * Setters and observable callbacks set bits in dirtyFlags and request a rebind. executeBindings
 * clears the bits under a lock and recomputes only the views whose inputs changed. Observables are
 * registered under local ids 0 to 2: the selected package, the package list and the loading flag.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import noice.app.BR;
import noice.app.modules.coins.model.CoinPackage;
import noice.app.modules.coins.model.CoinPrice;
import noice.app.modules.coins.viewmodel.CoinTopUpViewModel;
import noice.app.views.ErrorView;

public class ActivityCoinTopUpBinding extends CoinTopUpBindingBase
{
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no binding expression to their slot in the bindings array. Slots 6 to
     * 17 come from here, and slots 0 to 5 are absent.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit set of bindings that still have to be re-evaluated
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    static
    {
        sViewsWithIds.put(noice.app.R.id.toolbar, 6);
        sViewsWithIds.put(noice.app.R.id.backBtn, 7);
        sViewsWithIds.put(noice.app.R.id.coins, 8);
        sViewsWithIds.put(noice.app.R.id.bottomLayout, 9);
        sViewsWithIds.put(noice.app.R.id.emptyView, 10);
        sViewsWithIds.put(noice.app.R.id.coinStack, 11);
        sViewsWithIds.put(noice.app.R.id.emptyTitle, 12);
        sViewsWithIds.put(noice.app.R.id.emptyDesc, 13);
        sViewsWithIds.put(noice.app.R.id.reload, 14);
        sViewsWithIds.put(noice.app.R.id.helpStr, 15);
        sViewsWithIds.put(noice.app.R.id.supportEmail, 16);
        sViewsWithIds.put(noice.app.R.id.errorView, 17);
    }

    public ActivityCoinTopUpBinding(DataBindingComponent binding, @NonNull View view)
    {
        // 18 is the size of the bindings array that the other constructor indexes.
        this(binding, view, ViewDataBinding.mapBindings(binding, view, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object object)
    {
        // An unrecognised variable id returns false so the caller knows the variable was not
        // applied.
        switch(variableId)
        {
            case BR.context:
                this.setContext((Context)object);
                break;
            case BR.viewModel:
                this.setViewModel((CoinTopUpViewModel)object);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setContext(Context context)
    {
        this.context = context;
        synchronized(this)
        {
            // Bit 8 is only in mask 0x39, so a new context refreshes only the two text views.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CoinTopUpViewModel model)
    {
        this.viewModel = model;
        synchronized(this)
        {
            // Bit 0x10 is in all three masks used by executeBindings, so a new view model
            // refreshes every bound view.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public final boolean onChangeCoinPackages(androidx.databinding.ObservableList<CoinPackage> packages, int fieldId)
    {
        // Only a change of the whole object marks the bit. Any other field id returns false and
        // triggers no rebind.
        if (fieldId == BR._all)
        {
            synchronized(this)
            {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCoinSelection(BooleanObservable booleanObservable, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized(this)
            {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCoinPackage(ObjectObservable<CoinPackage> objectObservable, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized(this)
            {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if(dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 32 is in every mask, so the next pass recomputes all bindings.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The local ids match the updateRegistration calls: 0 for the selected package, 1 for the
        // package list and 2 for the loading flag.
        switch(localFieldId)
        {
            case 0:
                return this.onChangeCoinPackage((ObjectObservable) object, fieldId);
            case 1:
                return this.onChangeCoinPackages((androidx.databinding.ObservableList) object, fieldId);
            case 2:
                return this.onChangeCoinSelection((BooleanObservable) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void executeBindings()
    {
        long flags;
        synchronized(this)
        {
            // Reading and clearing the flags under the lock means changes arriving during this
            // pass set bits again for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Context context = this.context;
        CoinTopUpViewModel coinTopUpViewModel = this.viewModel;
        // 0x39 groups invalidate-all, the view model, the context and the selected package, which
        // are the inputs of the coin and price texts.
        long packageFlags = flags & 0x39L;
        int progressVisibility = 0;
        String coinText;
        androidx.databinding.ObservableList<CoinPackage> packages;
        String priceText;
        int buttonVisibility;
        if((0x3fL & flags) != 0L)
        {
            if(packageFlags != 0L)
            {
                ObjectObservable<CoinPackage> selectedPackage;
                if(coinTopUpViewModel != null)
                    selectedPackage = coinTopUpViewModel.getSelectedPackage();
                else
                    selectedPackage = null;
                // Registers a listener on the current observable under id 0 so that later changes
                // reach onFieldChange. A null view model leaves both strings null.
                this.updateRegistration(0, selectedPackage);
                CoinPackage coinPackage;
                if(selectedPackage != null)
                    coinPackage = selectedPackage.get();
                else
                    coinPackage = null;
                CoinPrice price;
                String totalCoins;
                if(coinPackage != null)
                {
                    price = coinPackage.getPrice();
                    totalCoins = coinPackage.getFormattedTotalCoins();
                } else
                {
                    totalCoins = null;
                    price = null;
                }
                String discountedPrice = price != null ? price.getPriceAfterDiscount() : null;
                coinText = context != null ? context.getString(noice.app.R.string.xx_coin, totalCoins) : null;
                if(context != null)
                    priceText = context.getString(noice.app.R.string.total_coin_price, discountedPrice);
                else
                    priceText = null;
            } else
            {
                priceText = null;
                coinText = null;
            }
            // Mask 0x32 covers invalidate-all, the view model and the package list.
            if((flags & 0x32L) != 0L)
            {
                if(coinTopUpViewModel != null)
                    packages = coinTopUpViewModel.getPackages();
                else
                    packages = null;
                this.updateRegistration(1, packages);
            } else
            {
                packages = null;
            }
            // Mask 0x34 covers invalidate-all, the view model and the loading flag. A null
            // observable counts as not loading.
            long loadingFlags = flags & 0x34L;
            if(loadingFlags != 0L)
            {
                BooleanObservable loading = coinTopUpViewModel != null ? coinTopUpViewModel.getLoading() : null;
                this.updateRegistration(2, loading);
                boolean isLoading;
                if(loading != null)
                    isLoading = loading.get();
                else
                    isLoading = false;
                if(loadingFlags != 0L)
                {
                    long withVisibility;
                    long visibilityBit;
                    if(isLoading)
                    {
                        withVisibility = flags | 0x80L;
                        visibilityBit = 512L;
                    } else
                    {
                        withVisibility = flags | 0x40L;
                        visibilityBit = 256L;
                    }
                    flags = withVisibility | visibilityBit;
                }
                // Loading shows the progress and hides the buy label; not loading does the reverse.
                // They are always opposite.
                int loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
                // progressVisibility is reused as a temporary. It first gets the buy label's
                // value, with 0 meaning View.VISIBLE, and is then overwritten with the progress
                // bar's value.
                if(isLoading)
                    progressVisibility = View.GONE;
                buttonVisibility = progressVisibility;
                progressVisibility = loadingVisibility;
            } else
            {
                // This value is not applied, because the same loading mask guards the
                // setVisibility calls below.
                buttonVisibility = 0;
            }
        } else
        {
            buttonVisibility = 0;
            priceText = null;
            coinText = null;
            packages = null;
        }
        if((flags & 0x34L) != 0L)
        {
            this.loadingProgress.setVisibility(progressVisibility);
            this.buyLabel.setVisibility(buttonVisibility);
        }
        if((0x39L & flags) != 0L)
        {
            TextAdapter.setText(this.coinCountText, coinText);
            TextAdapter.setText(this.totalPriceText, priceText);
        }
        // Items are pushed only when the list's adapter is a CoinPackageAdapter, and the packages
        // may be null when the view model is null.
        if((flags & 0x32L) != 0L)
            if (this.packageList.getAdapter() instanceof CoinPackageAdapter)
                ((CoinPackageAdapter) this.packageList.getAdapter()).setItems(packages);
    }

    public ActivityCoinTopUpBinding(DataBindingComponent binding, View view, Object[] bindings)
    {
        // 3 is the number of observable fields this binding registers, matching local ids 0 to 2.
        super(binding, view, 3, (ImageView) bindings[7], (ConstraintLayout) bindings[9], (ProgressBar) bindings[4], (TextView) bindings[2],
                (ImageView) bindings[11], (TextView) bindings[8], (TextView) bindings[13], (TextView) bindings[12], (ConstraintLayout) bindings[10],
                (ErrorView) bindings[17], (TextView) bindings[15], (TextView) bindings[3], (RecyclerView) bindings[1], (TextView) bindings[14],
                (TextView) bindings[16], (LinearLayout) bindings[6], (TextView) bindings[5]);
        // Clears the tags that mapBindings used to locate these views.
        this.loadingProgress.setTag(null);
        this.coinCountText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        this.totalPriceText.setTag(null);
        this.packageList.setTag(null);
        this.buyLabel.setTag(null);
        setRootTag(view);
        // Runs last, so the first executeBindings pass binds every view.
        invalidateAll();
    }
}
