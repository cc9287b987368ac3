/*
 * Holds typed references to the close button, error view and list of the share_sheet layout, with
 * a LinearLayout as its root. Every inflate ends in bind. bind checks the three views in order and
 * throws on the first one missing, naming it by its resource name. The class is declared as a
 * ScreenBinding, and getRoot returns the root narrowed to LinearLayout.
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

/** View binding of share_sheet.xml. */
public final class ShareSheetBinding implements ScreenBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ShareSheetBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.errorView = errorView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so bind gets the layout's own root rather than the
        // parent; when attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.share_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareSheetBinding bind(@NonNull View rootView) {
        // Set before each lookup, so that after a break the error path names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.closeButton;
            com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // All three views were found; the root must be a LinearLayout or this cast throws.
            return new ShareSheetBinding((android.widget.LinearLayout) rootView, closeButton, errorView, recyclerView);
        }
        // For example, if the close button and error view are present but recyclerView is not, id
        // still holds recyclerView's id here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
