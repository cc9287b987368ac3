/*
 * View binding for item_address: a FrameLayout root holding one addressText view. Both inflate
 * overloads end in bind. bind finds addressText under the root or throws a NullPointerException
 * naming the id. Because the root is cast to FrameLayout, a layout with a different root type
 * fails at that cast.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/item_address.xml.
 */
public final class ItemAddressBinding implements ScreenBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView addressText;

    private ItemAddressBinding(@NonNull FrameLayout rootView, @NonNull TextView addressText) {
        this.rootView = rootView;
        this.addressText = addressText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned root is the row and not the parent. The parent is
        // added to only when attachToParent is true, and must be non-null then.
        View root = inflater.inflate(R.layout.item_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddressBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set, here always
        // R.id.addressText, so the exception below can name it.
        missingId:
        {
            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }
            return new ItemAddressBinding((FrameLayout) rootView, addressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
