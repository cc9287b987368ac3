/*
 * Binds the live participant option dialog by hand. The constructor finds the included option
 * dialog and four rows under the root and keeps them. The clientRole and viewModel setters only
 * store their values, and the data binding hooks do nothing. Neither variable therefore changes a
 * view until code reads it back through its getter. inflate and bind both build the instance
 * through that constructor with the default component.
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
import androidx.lifecycle.LifecycleOwner;
import noice.app.R;

/**
 * Data binding of R.layout.live_participant_option: the option buttons (an included option_dialog)
 * and the request, mute, remove and restrict rows. clientRole and viewModel are the layout's
 * variables.
 */
public class LiveParticipantOptionBinding extends ViewDataBinding {
    /** One tappable row of the dialog. */
    public static final class Row {
        @NonNull public final View container;

        Row(@NonNull View container) {
            this.container = container;
        }
    }

    @NonNull public final OptionDialogBinding layoutOptions;
    @NonNull public final Row layoutRequest;
    @NonNull public final Row layoutMute;
    @NonNull public final Row layoutRemove;
    @NonNull public final Row layoutRestrict;

    @Nullable private String clientRole;
    @Nullable private LiveParticipantOptionViewModel viewModel;

    public LiveParticipantOptionBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The included layout is bound through OptionDialogBinding.bind on its own root view, so
        // its children are typed by that binding.
        layoutOptions = OptionDialogBinding.bind(root.findViewById(R.id.layoutOptions));
        layoutRequest = new Row(root.findViewById(R.id.layoutRequest));
        layoutMute = new Row(root.findViewById(R.id.layoutMute));
        layoutRemove = new Row(root.findViewById(R.id.layoutRemove));
        layoutRestrict = new Row(root.findViewById(R.id.layoutRestrict));
        // Clears the layout's plain tag before setRootTag stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Nullable
    public String getClientRole() {
        return clientRole;
    }

    public void setClientRole(@Nullable String clientRole) {
        // Only stores the value: no rebind is requested and no view is touched.
        this.clientRole = clientRole;
    }

    @Nullable
    public LiveParticipantOptionViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable LiveParticipantOptionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    public static LiveParticipantOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent still supplies layout params. With attachToParent
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.live_participant_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveParticipantOptionBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LiveParticipantOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveParticipantOptionBinding bind(@NonNull View view) {
        return new LiveParticipantOptionBinding(DataBindingUtil.getDefaultComponent(), view);
    }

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
