/*
 * The constructor looks up the two views by id and clears the root's tag; inflate builds the
 * layout and constructs the binding itself. With no observable fields or variables, every data
 * binding hook either refuses or does nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import noice.app.R;

/**
 * Data binding of layout/country_chooser_view.xml (tag layout/country_chooser_view_0): the
 * country search field and the country list. It has no variables.
 */
public class CountryChooserViewBinding extends ViewDataBinding {
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final RecyclerView countryList;

    public CountryChooserViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero observable fields, so onFieldChange is never expected to receive a change.
        super(component, root, 0);
        this.searchInput = root.findViewById(R.id.searchInput);
        this.countryList = root.findViewById(R.id.countryList);
        // Clears the layout tag the data binding layout sets on its root, as no further lookup by
        // tag follows.
        root.setTag(null);
    }

    @NonNull
    public static CountryChooserViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.country_chooser_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // No DataBindingComponent is used, so no binding adapters from one apply.
        return new CountryChooserViewBinding(null, root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return (LinearLayout) super.getRoot();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every variable id, so a caller's setVariable always returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // A rebind is requested, but executeBindings has nothing to run, so no view changes.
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
