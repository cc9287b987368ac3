/*
 * Binds one Country to a row. setItem, or setVariable with id 10, stores the country, marks the
 * binding dirty and asks for a rebind. executeBindings then copies the country's name and dialing
 * code into the two text views. A single dirty flag, guarded by the binding's lock, tells whether
 * that copy is still due.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import noice.app.R;
import noice.app.modules.onboarding.models.Country;

/**
 * Data binding of layout/item_country.xml: one country row (variable "item", id 10) showing its
 * name and dialing code.
 */
public class ItemCountryBinding extends ViewDataBinding {
    public static final int VARIABLE_ITEM = 10;

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView countryName;
    @NonNull
    public final TextView dialingCode;

    @Nullable
    private Country mItem;
    private boolean dirty = true;

    protected ItemCountryBinding(Object component, View root) {
        super(component, root, 0);
        this.container = root.findViewById(R.id.container);
        this.countryName = root.findViewById(R.id.countryName);
        this.dialingCode = root.findViewById(R.id.dialingCode);
    }

    @NonNull
    public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_country, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCountryBinding(null, root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // The inflated root is cast to LinearLayout, so the layout's root must be one.
        return (LinearLayout) super.getRoot();
    }

    public void setItem(@Nullable Country item) {
        this.mItem = item;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Nullable
    public Country getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller this layout has no such variable. A value
        // that is not a Country throws ClassCastException.
        if (variableId == VARIABLE_ITEM) {
            setItem((Country) variable);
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
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        // The item is read and the flag cleared together under the lock. A setItem arriving while
        // the texts are being written sets the flag again and gets its own rebind.
        Country item;
        synchronized (this) {
            item = mItem;
            dirty = false;
        }
        // A null item clears both texts, so a reused row does not keep the previous country.
        countryName.setText(item == null ? null : item.getName());
        dialingCode.setText(item == null ? null : item.getDialingCode());
    }
}
