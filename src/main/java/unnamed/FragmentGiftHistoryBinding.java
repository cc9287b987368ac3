/*
 * Declares the views of the gift history dialog layout and its GiftHistoryState variable as an
 * abstract data binding. inflate goes through DataBindingUtil, which returns the concrete binding
 * class mapped to that layout. State comes in through setViewModel, or through setListState, which
 * forwards to it, and is read back with getViewModel.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textview.MaterialTextView;
import noice.app.R;
import noice.app.views.ErrorView;

/** Views and variable of layout/dialog_gift_history.xml (data binding base of DialogGiftHistoryBinding). */
public abstract class FragmentGiftHistoryBinding extends ViewDataBinding {
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final ErrorView errorView;
    /**
     * A nested binding rather than a view, so the empty layout's own views are reached through its
     * fields.
     */
    @NonNull public final LayoutGiftEmptyBinding emptyLayout;
    @NonNull public final View line;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerview;
    @NonNull public final MaterialTextView txtTitle;

    /**
     * Null until the concrete subclass stores a state; only that subclass writes it.
     */
    @Nullable protected GiftHistoryState mViewModel;

    protected FragmentGiftHistoryBinding(Object component, View root, int localFieldCount,
            ConstraintLayout contentLayout, ErrorView errorView, LayoutGiftEmptyBinding emptyLayout, View line,
            ProgressBar progressBar, RecyclerView recyclerview, MaterialTextView txtTitle) {
        super(component, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.errorView = errorView;
        this.emptyLayout = emptyLayout;
        this.line = line;
        this.progressBar = progressBar;
        this.recyclerview = recyclerview;
        this.txtTitle = txtTitle;
    }

    /**
     * Storing the state and any rebinding are left to the concrete subclass.
     */
    public abstract void setViewModel(@Nullable GiftHistoryState viewModel);

    @Nullable
    public GiftHistoryState getViewModel() {
        return mViewModel;
    }

    /** The list state under the name the gift history screen sets it by. */
    public void setListState(@Nullable GiftHistoryState state) {
        // Only forwards the call, so any behaviour comes from the subclass's setViewModel.
        setViewModel(state);
    }

    @NonNull
    public static FragmentGiftHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_gift_history, parent, attachToParent);
    }

    @NonNull
    public static FragmentGiftHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
