/*
 * Holds a plain view binding, with no data binding, for the permissions-denied dialog. inflate
 * loads the layout, attaches it to the parent if asked and calls bind. bind casts the root to
 * LinearLayout, and the constructor fills all six fields with findViewById. Unlike the OTP
 * binding, the lookups here are not checked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import noice.app.R;

/** Binding of R.layout.permissions_denied_dialog, written the way the build generates view bindings. */
public final class PermissionsDeniedDialogBinding implements ViewBinding {
    /**
     * This is the root returned by getRoot.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final com.google.android.material.button.MaterialButton positiveButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton negativeButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;
    @NonNull
    public final android.widget.ImageView image;

    /**
     * The constructor is private, so bind is the only way to build the binding.
     */
    private PermissionsDeniedDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.description = rootView.findViewById(R.id.description);
        this.positiveButton = rootView.findViewById(R.id.positiveButton);
        this.negativeButton = rootView.findViewById(R.id.negativeButton);
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.image = rootView.findViewById(R.id.image);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionsDeniedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout params are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionsDeniedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.permissions_denied_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionsDeniedDialogBinding bind(@NonNull View rootView) {
        // This cast throws ClassCastException when the view is not a LinearLayout.
        return new PermissionsDeniedDialogBinding((android.widget.LinearLayout) rootView);
    }
}
