/*
 * A data-binding class for the gift dialog. Its constructor looks up nine child views once and it
 * keeps two untyped variables, vm and dialog, in plain fields. Both inflate overloads and bind end
 * in that constructor. Because setVariable returns false and executeBindings is empty, values
 * given to setVm or setDialog are only stored and read back, never applied to views by this class.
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

/** Data binding of R.layout.dialog_gift, written the way the data-binding compiler generates it; its variables are held for the layout. */
public class DialogGiftBinding extends ViewDataBinding {
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnSend;
    @NonNull
    public final android.widget.ImageView imgTopUp;
    @NonNull
    public final android.widget.LinearLayout consQuantity;
    /**
     * A nested binding built from the included layout's root, so the views inside that include are
     * reached through this object, not as fields here.
     */
    @NonNull
    public final LayoutInputGiftQuantityBinding layoutQuantityInput;
    @NonNull
    public final android.widget.LinearLayout snackbarAnchor;
    @NonNull
    public final android.widget.FrameLayout consLayoutHolder;
    @NonNull
    public final android.widget.EditText editText;
    /**
     * Typed as Object, so any value is accepted and readers of getVm must cast it themselves.
     */
    @Nullable
    private Object vm;
    /**
     * Same as vm: an untyped slot, filled only by setDialog and returned as is by getDialog.
     */
    @Nullable
    private Object dialog;

    public DialogGiftBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // findViewById returns null for an id missing from the layout, and the cast keeps that
        // null. An id that belongs to a different view type throws ClassCastException here
        // instead.
        this.viewPager = (androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.viewPager);
        this.tabLayout = (com.google.android.material.tabs.TabLayout) root.findViewById(R.id.tabLayout);
        this.btnSend = (com.google.android.material.button.MaterialButton) root.findViewById(R.id.btnSend);
        this.imgTopUp = (android.widget.ImageView) root.findViewById(R.id.imgTopUp);
        this.consQuantity = (android.widget.LinearLayout) root.findViewById(R.id.consQuantity);
        this.layoutQuantityInput = LayoutInputGiftQuantityBinding.bind(root.findViewById(R.id.layoutQuantityInput));
        this.snackbarAnchor = (android.widget.LinearLayout) root.findViewById(R.id.snackbarAnchor);
        this.consLayoutHolder = (android.widget.FrameLayout) root.findViewById(R.id.consLayoutHolder);
        this.editText = (android.widget.EditText) root.findViewById(R.id.editText);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the layout root. It is then
        // added to the parent by hand, which fails if the flag is true and the parent is null.
        View root = inflater.inflate(R.layout.dialog_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogGiftBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiftBinding bind(@NonNull View view) {
        return new DialogGiftBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Nullable
    public Object getVm() {
        return vm;
    }

    public void setVm(@Nullable Object vm) {
        this.vm = vm;
    }

    @Nullable
    public Object getDialog() {
        return dialog;
    }

    public void setDialog(@Nullable Object dialog) {
        this.dialog = dialog;
    }

    /**
     * Always answers false, even for vm or dialog, so generic variable setting is refused and
     * setVm and setDialog are the only way to store them.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
