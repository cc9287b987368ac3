/*
 * Holds the message text and two buttons of the subscription success layout under a LinearLayout
 * root. Both inflate methods inflate without attaching and pass the root to bind. bind looks up
 * txtMessage, then btnClose, then btnViewDetail, and the first one missing ends the lookup with a
 * NullPointerException that names its id.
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

/** View binding of subscription_success.xml. */
public final class SubscriptionSuccessBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView txtMessage;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnClose;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnViewDetail;

    /**
     * Private, so instances come only from bind, after all three views were found.
     */
    private SubscriptionSuccessBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView txtMessage, @NonNull com.google.android.material.button.MaterialButton btnClose, @NonNull com.google.android.material.button.MaterialButton btnViewDetail) {
        this.rootView = rootView;
        this.txtMessage = txtMessage;
        this.btnClose = btnClose;
        this.btnViewDetail = btnViewDetail;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own root. Passing true
        // would return the parent, and bind would then search and cast the wrong view. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.subscription_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionSuccessBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this labelled block to the throw below. Because id is set
        // before each lookup, the throw names the first view that was missing.
        missingId: {
            id = R.id.txtMessage;
            android.widget.TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }
            id = R.id.btnClose;
            com.google.android.material.button.MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnViewDetail;
            com.google.android.material.button.MaterialButton btnViewDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnViewDetail == null) {
                break missingId;
            }
            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new SubscriptionSuccessBinding((android.widget.LinearLayout) rootView, txtMessage, btnClose, btnViewDetail);
        }
        // Uses the resource name rather than the number. For example, if btnClose is absent, the
        // message ends with that entry's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
