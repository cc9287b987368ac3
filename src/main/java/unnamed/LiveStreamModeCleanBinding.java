/*
 * A hand-built data binding for the clean stream page: it keeps one text view and one view-model
 * variable but binds nothing. The variable can be set directly or by id through setVariable.
 * Neither path touches the views, since executeBindings is empty and no fields are observed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import noice.app.R;
import noice.app.modules.live.stream.player.LiveStreamViewModel;

/**
 * Data binding of layout/live_stream_mode_clean.xml: the live stream's clean page (variable
 * "viewModel"), a bottom note the sheet shows on touch.
 */
public class LiveStreamModeCleanBinding extends ViewDataBinding {
    /**
     * The only id setVariable accepts; any other id returns false.
     */
    public static final int VARIABLE_VIEW_MODEL = 1;

    @NonNull
    public final TextView textviewBottomNote;

    @Nullable
    private LiveStreamViewModel mViewModel;

    public LiveStreamModeCleanBinding(Object component, View root) {
        // Zero local fields, so there is nothing to observe and onFieldChange always reports no
        // change.
        super(component, root, 0);
        // Found by plain findViewById at construction, with no separate bind step.
        this.textviewBottomNote = root.findViewById(R.id.textviewBottomNote);
    }

    @NonNull
    public static LiveStreamModeCleanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveStreamModeCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_stream_mode_clean, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Built directly with a null component instead of through the data binding mapper.
        return new LiveStreamModeCleanBinding(null, root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The layout's root must be a ConstraintLayout, or this cast throws.
        return (ConstraintLayout) super.getRoot();
    }

    public void setViewModel(@Nullable LiveStreamViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public LiveStreamViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == VARIABLE_VIEW_MODEL) {
            setViewModel((LiveStreamViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Schedules a rebind, which ends in the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
