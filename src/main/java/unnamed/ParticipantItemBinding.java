/*
 * Holds a data binding for one participant row. There are no variables or observables. The
 * constructor finds the five views by id, clears the layout tag and registers this binding on the
 * root. The setVariable, onFieldChange, executeBindings, invalidateAll and hasPendingBindings
 * overrides do nothing or return false. Unlike the other bindings, this one has no single-argument
 * inflate.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import noice.app.R;

/** Data binding of R.layout.participant_item (one host row); the layout binds no expressions. */
public class ParticipantItemBinding extends ViewDataBinding {
    /**
     * This field is filled from R.id.image, not from an id that matches its name.
     */
    @NonNull public final ImageView imgProfileThumbnail;
    @NonNull public final TextView vProfile;
    @NonNull public final TextView vMicMuted;
    @NonNull public final ImageView imgVerifiedModerator;
    @NonNull public final TextView tvProfileName;

    public ParticipantItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 means no local observable fields are tracked.
        super(component, root, 0);
        imgProfileThumbnail = root.findViewById(R.id.image);
        vProfile = root.findViewById(R.id.vProfile);
        vMicMuted = root.findViewById(R.id.vMicMuted);
        imgVerifiedModerator = root.findViewById(R.id.imgVerifiedModerator);
        tvProfileName = root.findViewById(R.id.tvProfileName);
        // setRootTag stores this binding on the root, so DataBindingUtil can return it for the
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for its layout params, and it is added only when
        // asked.
        View root = inflater.inflate(R.layout.participant_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ParticipantItemBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ParticipantItemBinding bind(@NonNull View view) {
        // Each call wraps the view in a new binding.
        return new ParticipantItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, because the layout declares none.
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
        // Nothing is ever pending, so executePendingBindings has nothing to run.
        return false;
    }
}
