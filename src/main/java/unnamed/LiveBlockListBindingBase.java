/*
 * Holds the block-list screen's views and its two variables, state and viewModel, for a subclass
 * that does the binding work. The subclass passes the views to the constructor and implements
 * setState and setViewModel. The getters return whatever the protected fields hold. inflate builds
 * the LiveBlockListBinding subclass over a newly inflated layout. emptyLayout is itself a
 * LayoutEmptyTrioBinding for the included empty-state layout, so its texts and icon go through
 * that binding's setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import noice.app.modules.live.viewmodel.LiveBlockListViewModel;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

/**
 * Data binding base of R.layout.live_block_list (the block list screen), written the way the
 * data-binding compiler generates it: the views with ids, the state and view-model variables.
 * [LiveBlockListBinding] is its implementation.
 */
public abstract class LiveBlockListBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout emptyContainer;
    @NonNull
    public final ImageView crossButton;
    @NonNull
    public final ErrorView errorView;
    @NonNull
    public final ImageView imgSearch;
    /**
     * A nested binding rather than a view. Set its title, description and icon with its own
     * setters; its root view is reached through getRoot.
     */
    @NonNull
    public final LayoutEmptyTrioBinding emptyLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvBlock;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final ToolbarView toolbar;

    /**
     * Null until a value is stored; getState returns it unchanged.
     */
    @Nullable
    protected BlockListState state;
    @Nullable
    protected LiveBlockListViewModel viewModel;

    /**
     * component is typed Object to match the ViewDataBinding constructor; localFieldCount sets how
     * many observables the subclass can register.
     */
    protected LiveBlockListBindingBase(Object component, View root, int localFieldCount,
                                       ConstraintLayout emptyContainer, ImageView crossButton, ErrorView errorView,
                                       ImageView imgSearch, LayoutEmptyTrioBinding emptyLayout, ProgressBar progressBar,
                                       RecyclerView rvBlock, EditText searchEditText, LinearLayout searchLayout,
                                       ToolbarView toolbar) {
        // The super call must come first. It fixes the root and the observer slots before the
        // views are stored.
        super(component, root, localFieldCount);
        this.emptyContainer = emptyContainer;
        this.crossButton = crossButton;
        this.errorView = errorView;
        this.imgSearch = imgSearch;
        this.emptyLayout = emptyLayout;
        this.progressBar = progressBar;
        this.rvBlock = rvBlock;
        this.searchEditText = searchEditText;
        this.searchLayout = searchLayout;
        this.toolbar = toolbar;
    }

    public abstract void setState(@Nullable BlockListState state);

    public abstract void setViewModel(@Nullable LiveBlockListViewModel viewModel);

    @Nullable
    public BlockListState getState() {
        // Reflects only what has been stored in the field, so it is null before any setState.
        return state;
    }

    @Nullable
    public LiveBlockListViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static LiveBlockListBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated detached, with the root supplying layout params when it is non-null.
        View view = inflater.inflate(noice.app.R.layout.live_block_list, root, false);
        // Attaches only when a root exists. For example, inflate(inflater, null, true) returns a
        // binding whose view has no parent.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        // Returns the subclass typed as this base, so callers need a cast to reach members only
        // the subclass declares.
        return new LiveBlockListBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
