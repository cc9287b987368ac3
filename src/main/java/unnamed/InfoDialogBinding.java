/*
 * Binds the badge_info_dialog layout: inflate creates the view tree and bind looks up its six
 * required children, keeping them with the root in final fields. bind checks the children in a
 * fixed order (dialogIcon, dialogMessage, dialogTitle, line, textOk, textTutup) and stops at the
 * first missing one, throwing a NullPointerException that names its resource id. The root must be
 * a ConstraintLayout, or the cast in bind fails.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import noice.app.R;

public final class InfoDialogBinding implements ViewBinding {
    /**
     * The rootView passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootField;

    @NonNull
    public final ImageView dialogIcon;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Bound from R.id.line.
     */
    @NonNull
    public final View divider;

    /**
     * Bound from R.id.textOk.
     */
    @NonNull
    public final MaterialButton okButton;

    /**
     * Bound from R.id.textTutup.
     */
    @NonNull
    public final TextView closeButton;

    /**
     * Only assigns fields, with no checks; bind is the path that ensures each view was found.
     */
    public InfoDialogBinding(@NonNull ConstraintLayout rootField, @NonNull ImageView dialogIcon,
            @NonNull TextView dialogMessage, @NonNull TextView dialogTitle, @NonNull View divider,
            @NonNull MaterialButton okButton, @NonNull TextView closeButton) {
        this.rootField = rootField;
        this.dialogIcon = dialogIcon;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.divider = divider;
        this.okButton = okButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootField;
    }

    @NonNull
    public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params and the view is not
        // added. It is added just below when attachToParent is true, and that path needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.badge_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoDialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so if the chain falls through, id holds the first view
        // that was not found.
        int id = R.id.dialogIcon;
        ImageView dialogIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.dialogIcon);
        if (dialogIcon != null) {
            id = R.id.dialogMessage;
            TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.dialogMessage);
            if (dialogMessage != null) {
                id = R.id.dialogTitle;
                TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.dialogTitle);
                if (dialogTitle != null) {
                    id = R.id.line;
                    View divider = ViewBindings.findChildViewById(rootView, R.id.line);
                    if (divider != null) {
                        id = R.id.textOk;
                        MaterialButton okButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.textOk);
                        if (okButton != null) {
                            id = R.id.textTutup;
                            TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTutup);
                            if (closeButton != null) {
                                // This is reached only after all six lookups return non-null
                                // views.
                                return new InfoDialogBinding((ConstraintLayout) rootView, dialogIcon, dialogMessage, dialogTitle,
                                        divider, okButton, closeButton);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
