/*
 * Binds the collection theme layout, a LinearLayout holding one ImageView, to typed fields. Both
 * inflate methods inflate the layout unattached, optionally add the root to the parent, and then
 * call bind. bind throws with the resource name of themeImage if that view is not found.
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

/** View binding of collection_theme.xml. */
public final class CollectionThemeBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView themeImage;

    /**
     * Private, so every instance comes through bind, after the image view has been found.
     */
    private CollectionThemeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView themeImage) {
        this.rootView = rootView;
        this.themeImage = themeImage;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollectionThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectionThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.collection_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollectionThemeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so the throw below can name it.
            id = R.id.themeImage;
            android.widget.ImageView themeImage = ViewBindings.findChildViewById(rootView, id);
            if (themeImage == null) {
                break missingId;
            }
            // The cast requires the layout's root element to be a LinearLayout.
            return new CollectionThemeBinding((android.widget.LinearLayout) rootView, themeImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
