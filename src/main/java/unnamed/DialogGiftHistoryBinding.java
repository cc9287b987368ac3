/*
 * Binds the gift history dialog's views to a GiftHistoryState, showing a progress bar, a progress
 * indicator or an included empty-state layout depending on loading and on whether the item list is
 * empty. Changes from the view model and from the included layout set bits in dirtyFlags under a
 * lock. requestRebind schedules executeBindings, which snapshots and clears those bits and
 * recomputes the three visibilities when a view-model or full-invalidation bit is set. It always
 * lets the included binding run its own pending work.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import noice.app.BR;
import noice.app.R;
import noice.app.views.ErrorView;

public class DialogGiftHistoryBinding extends FragmentGiftHistoryBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearProgressIndicator progressIndicator;
    /**
     * Bits: 0x01 means the view model was replaced or fully changed, 0x02 the included empty
     * layout changed, 0x04 loading changed, 0x08 items changed, and 0x10 full invalidation. Higher
     * bits are set only inside executeBindings, to record which branch was taken.
     */
    public long dirtyFlags;

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;

    static {
        // There are nine bound views. Slot 1, the content layout, includes layout_gift_empty as
        // binding 4, and VIEW_IDS places the id-mapped views at indices 5 to 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(1, new String[]{"layout_gift_empty"}, new int[]{4}, new int[]{R.layout.layout_gift_empty});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.line, 5);
        VIEW_IDS.put(R.id.txtTitle, 6);
        VIEW_IDS.put(R.id.recyclerview, 7);
        VIEW_IDS.put(R.id.errorView, 8);
    }

    public DialogGiftHistoryBinding(DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 9, INCLUDES, VIEW_IDS));
    }

    public DialogGiftHistoryBinding(DataBindingComponent binding, View root, Object[] bindings) {
        // Indices come from mapBindings: 0 is the root, 1 the content layout, 2 the progress bar,
        // 3 the progress indicator, 4 the included empty layout, and 5 to 8 the id-mapped views.
        // The 2 passed to super is the number of observed local fields, matching the two cases in
        // onFieldChange.
        super(binding, root, 2, (ConstraintLayout) bindings[1], (ErrorView) bindings[8], (LayoutGiftEmptyBinding) bindings[4], (View) bindings[5], (ProgressBar) bindings[2], (RecyclerView) bindings[7], (MaterialTextView) bindings[6]);
        this.dirtyFlags = -1L;
        this.contentLayout.setTag(null);
        this.setContainedBinding(this.emptyLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIndicator = (LinearProgressIndicator) bindings[3];
        this.progressIndicator.setTag(null);
        this.progressBar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        // 61 is the id of the view model variable
        if (61 == variableId) {
            this.setViewModel((GiftHistoryState) variable);
        } else {
            set = false;
        }
        return set;
    }

    @Override
    public void setViewModel(GiftHistoryState viewModel) {
        // Registers the model as local field 0, so its property changes arrive in onFieldChange
        // case 0.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x01L;
        }
        this.notifyPropertyChanged(61);
        super.requestRebind();
    }

    public final boolean onChangeEmptyLayout(LayoutGiftEmptyBinding viewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModel(GiftHistoryState observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x01L;
            }
            return true;
        } else if (fieldId == BR.loading) {
            synchronized (this) {
                this.dirtyFlags |= 0x04L;
            }
            return true;
        } else if (fieldId == BR.items) {
            synchronized (this) {
                this.dirtyFlags |= 0x08L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, replacing any earlier bits. 0x10 lies inside the 0x1d
            // mask, so the next pass recomputes every visibility and also reloads the empty
            // layout's icon and message.
            this.dirtyFlags = 0x10L;
        }
        this.emptyLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((GiftHistoryState) object, fieldId);
            case 1:
                return onChangeEmptyLayout((LayoutGiftEmptyBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Flags are copied and cleared under the lock, so changes that arrive during binding
            // set fresh bits for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        GiftHistoryState viewModel = this.mViewModel;

        // 0x1d covers bits 0x01, 0x04, 0x08 and 0x10 but not 0x02. A change only in the included
        // layout skips this work and is handled by executeBindingsOn at the end.
        long dirtyFlags = flags & 0x1dL;
        boolean loading;
        boolean itemsEmpty;
        if (dirtyFlags != 0L) {
            ArrayList<GiftHistoryItem> items;
            if (viewModel != null) {
                // read viewModel.loading
                loading = viewModel.isLoading();
                // read viewModel.items
                items = viewModel.getItems();
            } else {
                items = null;
                // With no view model, loading and itemsEmpty are both false, so all three
                // visibilities end up hidden.
                loading = false;
            }
            if (dirtyFlags != 0L) {
                if (loading) {
                    flags = flags | 0x100L | 0x1000L;
                } else {
                    flags = flags | 0x80L | 0x800L;
                }
            }
            // read viewModel.items.isEmpty()
            if (items != null) {
                itemsEmpty = items.isEmpty();
            } else {
                // Null items count as not empty, so neither the progress bar nor the empty layout
                // appears; only the indicator can, while loading.
                itemsEmpty = false;
            }
            if ((flags & 0x1dL) != 0L) {
                flags = flags | (itemsEmpty ? 0x400L : 0x200L);
            }
        } else {
            itemsEmpty = false;
            loading = false;
        }

        long progressFlags = flags & 0x1dL;
        int progressVisibility;
        if (progressFlags != 0L) {
            // read viewModel.loading ? (viewModel.items.isEmpty()) : false
            boolean loadingAndEmpty = loading ? itemsEmpty : false;
            if (progressFlags != 0L) {
                flags = flags | (loadingAndEmpty ? 0x4000L : 0x2000L);
            }
            // The progress bar is visible only when loading with an empty list. For example,
            // loading with zero items gives VISIBLE, and loading with three items gives GONE.
            progressVisibility = loadingAndEmpty ? View.VISIBLE : View.GONE;
        } else {
            progressVisibility = 0;
        }

        // Of the branch bits, only 0x400 (list empty) and 0x1000 (loading) are read back. The
        // checks below reduce them to itemsEmpty && !loading for the empty layout and loading &&
        // !itemsEmpty for the indicator.
        boolean emptyNotLoading = (flags & 0x400L) != 0L ? !loading : false;
        boolean loadingNotEmpty = (flags & 0x1000L) != 0L ? !itemsEmpty : false;
        long indicatorFlags = flags & 0x1dL;
        boolean showEmpty = false;
        int progressIndicatorVisible;
        if (indicatorFlags != 0L) {
            if (!itemsEmpty) {
                emptyNotLoading = false;
            }
            if (!loading) {
                loadingNotEmpty = false;
            }
            if (indicatorFlags != 0L) {
                flags = flags | (loadingNotEmpty ? 0x40L : 0x20L);
            }
            progressIndicatorVisible = loadingNotEmpty ? View.VISIBLE : View.GONE;
            showEmpty = emptyNotLoading;
        } else {
            progressIndicatorVisible = 0;
        }

        if ((flags & 0x10L) != 0L) {
            // Icon and message never depend on the model, so they are set only on full
            // invalidation.
            this.emptyLayout.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_gift_history_empty));
            this.emptyLayout.setMessage(getRoot().getResources().getString(R.string.text_gift_history_empty));
        }
        if ((flags & 0x1dL) != 0L) {
            this.emptyLayout.setShow(showEmpty);
            this.progressIndicator.setVisibility(progressIndicatorVisible);
            this.progressBar.setVisibility(progressVisibility);
        }
        ViewDataBinding.executeBindingsOn(this.emptyLayout);
    }
}
