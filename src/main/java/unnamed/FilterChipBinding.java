/*
 * Binds a PageFilter and a FilterViewModel to a Material chip inside a ConstraintLayout. The
 * setters store a value, set a dirty bit and request a rebind. executeBindings takes and clears
 * the bits under the lock, then sets the title and the selected or unselected colours from the
 * filter, and on a full rebind also sets the click listener. A click passes the current filter to
 * the view model's selectFilter.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;

import noice.app.BR;
import noice.app.R;
import noice.app.utils.filter.FilterViewModel;
import noice.app.utils.filter.PageFilter;

public class FilterChipBinding extends FilterChipBindingBase implements ClickHandler.Listener {
    /**
     * There are no included layouts and no id-only views, so mapBindings only finds the tagged
     * views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final View.OnClickListener clickListener;
    @NonNull
    public final ConstraintLayout constraintRoot;
    // Bit 1: filter changed, bit 2: view model changed, bit 4: full rebind.
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FilterChipBinding(final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Two bound views: index 0 is the root layout, index 1 the chip.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, FilterChipBinding.sIncludes, FilterChipBinding.sViewsWithIds));
    }

    public FilterChipBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, 0, (Chip)bindings[1]);
        // All bits are set at first; invalidateAll below then narrows this to the full rebind bit.
        this.mDirtyFlags = -1L;
        this.chip.setTag(null);
        (this.constraintRoot = (ConstraintLayout)bindings[0]).setTag(null);
        this.setRootTag(view);
        // The id 1 is not checked in onClick, which has a single source.
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // Both are read at click time; with no view model the click does nothing, and a null
        // filter is passed on as is.
        final PageFilter filter = this.filter;
        final FilterViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.selectFilter(filter);
        }
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final PageFilter filter = this.filter;
        String title = null;
        // Covers bits 1 and 4; a view model change alone (bit 2) leaves text and colours
        // untouched, since they depend only on the filter.
        final long filterFlags = mDirtyFlags & 0x5L;
        int textColor = 0;
        int strokeColor;
        int backgroundColor;
        if (filterFlags != 0L) {
            boolean isSelected = false;
            if (filter != null) {
                title = filter.getTitle();
                isSelected = filter.isSelected();
            }
            if (filterFlags != 0L) {
                long selectionFlags;
                long colorFlag;
                if (isSelected) {
                    selectionFlags = mDirtyFlags | 0x10L | 0x40L;
                    colorFlag = 256L;
                }
                else {
                    selectionFlags = mDirtyFlags | 0x8L | 0x20L;
                    colorFlag = 128L;
                }
                mDirtyFlags = selectionFlags | colorFlag;
            }
            final Chip chip = this.chip;
            // Selected gives a white stroke, black text and white background; unselected gives a
            // neutral_70 stroke, neutral_90 text and transparent background. A null filter counts
            // as unselected with a null title.
            if (isSelected) {
                strokeColor = ViewDataBinding.getColorFromResource(chip, R.color.white);
            }
            else {
                strokeColor = ViewDataBinding.getColorFromResource(chip, R.color.neutral_70);
            }
            textColor = ViewDataBinding.getColorFromResource(this.chip, isSelected ? R.color.black : R.color.neutral_90);
            if (isSelected) {
                backgroundColor = ViewDataBinding.getColorFromResource(this.chip, R.color.white);
            }
            else {
                backgroundColor = ViewDataBinding.getColorFromResource(this.chip, android.R.color.transparent);
            }
        }
        else {
            // These zeros are never applied, since the apply step below uses the same mask.
            backgroundColor = 0;
            strokeColor = 0;
        }
        // The listener is attached only on a full rebind, not on each filter change.
        if ((mDirtyFlags & 0x4L) != 0L) {
            this.chip.setOnClickListener(this.clickListener);
        }
        if ((mDirtyFlags & 0x5L) != 0L) {
            TextAdapter.setText(this.chip, title);
            this.chip.setTextColor(textColor);
            this.chip.setChipBackgroundColor(ColorStateList.valueOf(backgroundColor));
            this.chip.setChipStrokeColor(ColorStateList.valueOf(strokeColor));
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        if (BR.item == variableId) {
            this.setFilter((PageFilter)variable);
        }
        else {
            // Any id other than item or viewModel is left unhandled and returns false.
            if (BR.viewModel != variableId) {
                return false;
            }
            this.setViewModel((FilterViewModel)variable);
        }
        return true;
    }

    public void setFilter(final PageFilter filter) {
        this.filter = filter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Observers are told of the change before the rebind is requested.
        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setViewModel(final FilterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
