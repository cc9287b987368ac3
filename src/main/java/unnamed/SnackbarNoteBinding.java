/*
 * Wraps the snackbar_note layout in a data binding that stores two values, message and coinValue,
 * behind plain getters and setters. The values are only held: setVariable rejects every id and
 * executeBindings writes nothing. Setting either value therefore changes no view. Code that needs
 * the values reads them back through the getters.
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

/** Data binding of R.layout.snackbar_note, written the way the data-binding compiler generates it; its variables are held for the layout. */
public class SnackbarNoteBinding extends ViewDataBinding {
    @Nullable
    private Object message;
    @Nullable
    private Object coinValue;

    public SnackbarNoteBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static SnackbarNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so the binding is built on the layout's own root;
        // when attaching, parent must be non-null.
        View root = inflater.inflate(R.layout.snackbar_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SnackbarNoteBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static SnackbarNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SnackbarNoteBinding bind(@NonNull View view) {
        return new SnackbarNoteBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Nullable
    public Object getMessage() {
        return message;
    }

    public void setMessage(@Nullable Object message) {
        // Only stores the value; no rebinding is requested, so nothing on screen changes.
        this.message = message;
    }

    @Nullable
    public Object getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(@Nullable Object coinValue) {
        // Like setMessage, this only stores the value for later reads through getCoinValue.
        this.coinValue = coinValue;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The generic path returns false for every id, so only the typed setters store values.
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
