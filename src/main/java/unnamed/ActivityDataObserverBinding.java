/*
 * Binds the activity_data_observer layout to a data-binding object that exposes its RecyclerView
 * and pushes a view model's trace lists into it. Both inflate and bind end in the constructor,
 * which finds the list under the root and stores this binding as the root's tag. setViewModel
 * subscribes only when a lifecycle owner is already set. The generic data-binding hooks all report
 * that there is no work.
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

/** Data binding of R.layout.activity_data_observer, written the way the data-binding compiler generates it; its variables are held for the layout. */
public class ActivityDataObserverBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @Nullable
    private Object viewModel;

    public ActivityDataObserverBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.recyclerView);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ActivityDataObserverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_data_observer, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return new ActivityDataObserverBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ActivityDataObserverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDataObserverBinding bind(@NonNull View view) {
        return new ActivityDataObserverBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Nullable
    public Object getViewModel() {
        return viewModel;
    }

    /** The monitor's view model: its traced calls are shown in the list while the lifecycle owner is active. */
    public void setViewModel(@Nullable Object viewModel) {
        this.viewModel = viewModel;
        androidx.lifecycle.LifecycleOwner owner = getLifecycleOwner();
        // Without an owner nothing is observed, so setLifecycleOwner must be called first; each
        // call that passes this check adds another observer, since a new lambda is made every
        // time.
        if (viewModel instanceof DataObserverViewModel && owner != null) {
            ((DataObserverViewModel) viewModel).getTraces().observe(owner, traces -> {
                // The adapter is checked on every emission, so an adapter set after subscribing
                // still receives lists; emissions that arrive with no matching adapter are
                // dropped.
                if (recyclerView.getAdapter() instanceof DataObserverItemAdapter) {
                    ((DataObserverItemAdapter) recyclerView.getAdapter()).submitList(traces);
                }
            });
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id; the view model is stored only through setViewModel.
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
