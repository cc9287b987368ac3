/*
 * Holds the root and the three buttons of the transaction_bottom_sheet layout, looked up once so
 * callers can set their listeners directly. inflate builds the tree and always passes its root to
 * bind. bind finds the app-rating, submit and close buttons by id in that order and builds the
 * holder only when all three are present. Otherwise it throws naming the first missing id.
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

/** View binding of transaction_bottom_sheet.xml. */
public final class TransactionBottomSheetBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayout, so the layout must have one at its
     * top.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton appRatingButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    /**
     * Private constructor used only by bind once all three buttons were found, so none is null.
     */
    private TransactionBottomSheetBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton appRatingButton, @NonNull com.google.android.material.button.MaterialButton submitButton, @NonNull com.google.android.material.button.MaterialButton closeButton) {
        this.rootView = rootView;
        this.appRatingButton = appRatingButton;
        this.submitButton = submitButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: no parent layout params are applied and the root stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransactionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns this layout's root and not parent;
        // attaching happens below when requested.
        View root = inflater.inflate(R.layout.transaction_bottom_sheet, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransactionBottomSheetBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it is the id reported in the
        // exception.
        int id;
        missingId: {
            id = R.id.appRatingButton;
            // A view under this id that is not a MaterialButton fails the cast here with
            // ClassCastException.
            com.google.android.material.button.MaterialButton appRatingButton = ViewBindings.findChildViewById(rootView, id);
            if (appRatingButton == null) {
                break missingId;
            }
            id = R.id.submitButton;
            com.google.android.material.button.MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.closeButton;
            com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            // Fails with ClassCastException unless the root is a LinearLayout.
            return new TransactionBottomSheetBinding((android.widget.LinearLayout) rootView, appRatingButton, submitButton, closeButton);
        }
        // Only reached by a break, with id naming the first button not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
