/*
 * Base for the filter chip layout's data binding. It keeps the Chip view passed in at construction
 * and declares setters for the filter and view-model variables, which subclasses implement.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.chip.Chip;
import noice.app.utils.filter.FilterViewModel;
import noice.app.utils.filter.PageFilter;

/** Views and variables of the page filter chip's layout (data binding base of FilterChipBinding). */
public abstract class FilterChipBindingBase extends ViewDataBinding {
    @NonNull public final Chip chip;

    /**
     * Both variables start as null and are filled only through the abstract setters below.
     */
    @Nullable protected PageFilter filter;
    @Nullable protected FilterViewModel viewModel;

    protected FilterChipBindingBase(Object component, View root, int localFieldCount, Chip chip) {
        super(component, root, localFieldCount);
        this.chip = chip;
    }

    public abstract void setFilter(@Nullable PageFilter filter);

    public abstract void setViewModel(@Nullable FilterViewModel viewModel);
}
