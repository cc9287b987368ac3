/*
 * Wraps an inflated action_dialog layout so callers reach its title, description, checkbox and two
 * buttons as typed fields. Its setters fill those views and also show or hide the optional parts.
 * Create it with either inflate method; the views are looked up once, in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import noice.app.R;

/**
 * Binding of R.layout.action_dialog: a title, a description, an optional checkbox (shown with the
 * extra text) and the continue/cancel buttons. The text setters are the layout's variables.
 */
public final class ActionDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final CheckBox cbxRev;
    @NonNull
    public final MaterialButton btnContinue;
    @NonNull
    public final MaterialButton btnCancel;

    private ActionDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.tvDescription = rootView.findViewById(R.id.tvDescription);
        this.cbxRev = rootView.findViewById(R.id.cbxRev);
        this.btnContinue = rootView.findViewById(R.id.btnContinue);
        this.btnCancel = rootView.findViewById(R.id.btnCancel);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply layout params;
        // attaching is a separate step.
        View root = inflater.inflate(R.layout.action_dialog, parent, false);
        // A true attachToParent needs a non-null parent, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root has to be a LinearLayout for this cast to succeed.
        return new ActionDialogBinding((LinearLayout) root);
    }

    public void setTitle(@Nullable String title) {
        tvTitle.setText(title);
    }

    public void setDescription(@Nullable String description) {
        tvDescription.setText(description);
    }

    /** The checkbox's text; the checkbox shows only when there is one. */
    public void setExtraText(@Nullable String extraText) {
        cbxRev.setText(extraText);
        // Null and "" both hide the checkbox; any other text, even a single space, shows it.
        cbxRev.setVisibility(extraText == null || extraText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setCancelText(@Nullable String cancelText) {
        btnCancel.setText(cancelText);
        // Same rule as the checkbox: no cancel text removes the cancel button from the layout.
        btnCancel.setVisibility(cancelText == null || cancelText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike cancel, the continue button keeps its visibility whatever text it gets.
     */
    public void setContinueText(@Nullable String continueText) {
        btnContinue.setText(continueText);
    }
}
