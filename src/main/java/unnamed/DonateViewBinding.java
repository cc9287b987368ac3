/*
 * A view binding for the donate layout, whose one required child is donateButton under a
 * LinearLayout root. Both inflate overloads go through bind. bind either returns the binding or
 * throws NullPointerException naming the missing view's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** View binding of donate_view.xml. */
public final class DonateViewBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton donateButton;

    private DonateViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton donateButton) {
        this.rootView = rootView;
        this.donateButton = donateButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DonateViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DonateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so root is the layout itself, then added to the parent by hand. A
        // true flag with a null parent fails in addView.
        View root = inflater.inflate(R.layout.donate_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DonateViewBinding bind(@NonNull View rootView) {
        int id;
        // If donateButton is not found, the block exits with id still set to R.id.donateButton, so
        // the message below names exactly that view.
        missingId: {
            id = R.id.donateButton;
            com.google.android.material.button.MaterialButton donateButton = ViewBindings.findChildViewById(rootView, id);
            if (donateButton == null) {
                break missingId;
            }
            // Throws ClassCastException when the layout's root is not a LinearLayout.
            return new DonateViewBinding((android.widget.LinearLayout) rootView, donateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
