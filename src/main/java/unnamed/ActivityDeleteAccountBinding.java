/*
 * Holds typed references to the toolbar and container of the delete-account layout, whose root
 * must be a LinearLayout. Both inflate overloads inflate without attaching, optionally add the
 * root to the parent, and pass it to bind. bind looks up each required child and builds the holder
 * only when all are found; otherwise it throws a NullPointerException naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/activity_delete_account.xml.
 */
public final class ActivityDeleteAccountBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final FrameLayout container;

    private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id looked up, so breaking out of this block leaves the failing id for
        // the message below.
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // Binding a root that is not a LinearLayout ends in a ClassCastException here.
            return new ActivityDeleteAccountBinding((LinearLayout) rootView, toolbar, container);
        }
        // Turns the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
