/*
 * Binds the icon and loader of R.layout.media_button to final fields over a LinearLayout root.
 * Both inflate overloads call bind, which checks icon before loader and throws naming the first
 * view absent, so a returned binding never holds a null view.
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

/** View binding of layout/media_button.xml: its root and the views with ids. */
public final class MediaButtonBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.ProgressBar loader;

    private MediaButtonBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView icon, @NonNull android.widget.ProgressBar loader) {
        this.rootView = rootView;
        this.icon = icon;
        this.loader = loader;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so attachToParent
        // with a null parent fails in addView.
        View root = inflater.inflate(R.layout.media_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaButtonBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id first and a break keeps it: a layout lacking only loader
        // produces "Missing required view with ID: " followed by loader's name in
        // package:id/loader form.
        missingId: {
            id = R.id.icon;
            android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.loader;
            android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            return new MediaButtonBinding((android.widget.LinearLayout) rootView, icon, loader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
