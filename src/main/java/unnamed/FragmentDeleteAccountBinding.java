/*
 * Binds the delete account layout's views to typed final fields. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind looks up each required child by id and
 * builds the binding only if all eight are present. The root is exposed through getRoot, which
 * overrides the ScreenBinding method.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_delete_account.xml.
 */
public final class FragmentDeleteAccountBinding implements ScreenBinding {
    /**
     * Kept private and reached only through getRoot; it is typed LinearLayout because bind casts
     * the root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView message;

    @NonNull
    public final RadioGroup reasonGroup;

    @NonNull
    public final RadioButton reasonNotUsing;

    @NonNull
    public final RadioButton reasonPrivacy;

    @NonNull
    public final RadioButton reasonOther;

    @NonNull
    public final EditText reasonInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final MaterialButton deleteButton;

    private FragmentDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull RadioGroup reasonGroup, @NonNull RadioButton reasonNotUsing, @NonNull RadioButton reasonPrivacy, @NonNull RadioButton reasonOther, @NonNull EditText reasonInput, @NonNull TextView errorText, @NonNull MaterialButton deleteButton) {
        this.rootView = rootView;
        this.message = message;
        this.reasonGroup = reasonGroup;
        this.reasonNotUsing = reasonNotUsing;
        this.reasonPrivacy = reasonPrivacy;
        this.reasonOther = reasonOther;
        this.reasonInput = reasonInput;
        this.errorText = errorText;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.reasonGroup;
            RadioGroup reasonGroup = ViewBindings.findChildViewById(rootView, id);
            if (reasonGroup == null) {
                break missingId;
            }
            id = R.id.reasonNotUsing;
            RadioButton reasonNotUsing = ViewBindings.findChildViewById(rootView, id);
            if (reasonNotUsing == null) {
                break missingId;
            }
            id = R.id.reasonPrivacy;
            RadioButton reasonPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (reasonPrivacy == null) {
                break missingId;
            }
            id = R.id.reasonOther;
            RadioButton reasonOther = ViewBindings.findChildViewById(rootView, id);
            if (reasonOther == null) {
                break missingId;
            }
            id = R.id.reasonInput;
            EditText reasonInput = ViewBindings.findChildViewById(rootView, id);
            if (reasonInput == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.deleteButton;
            MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            return new FragmentDeleteAccountBinding((LinearLayout) rootView, message, reasonGroup, reasonNotUsing, reasonPrivacy, reasonOther, reasonInput, errorText, deleteButton);
        }
        // getResourceName turns the numeric id back into its package:type/name form for the
        // message. A missing view raises NullPointerException rather than returning a partly
        // filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
