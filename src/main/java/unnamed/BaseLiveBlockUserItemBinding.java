/*
 * Abstract data-binding base for a row in the live block list, holding the row's six views and two
 * bindable variables. The constructor receives each view already found in the inflated root and
 * keeps it in a final field. Subclasses implement setItem and setViewModel to store the blocked
 * user and the list's view model in the protected fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.imageview.ShapeableImageView;
import noice.app.modules.live.viewmodel.LiveBlockListViewModel;

/** Views and variables of a live block list row's layout (data binding base of LiveBlockUserItemBinding). */
public abstract class BaseLiveBlockUserItemBinding extends ViewDataBinding {
    @NonNull public final ShapeableImageView imageProfile;
    @NonNull public final LinearLayout linearUsername;
    @NonNull public final ImageView imageCreatorBadge;
    @NonNull public final TextView textDisplayName;
    @NonNull public final TextView textUnblock;
    @NonNull public final TextView textUserName;

    /**
     * Both fields stay null until the subclass setters assign them.
     */
    @Nullable protected BlockedUser item;
    @Nullable protected LiveBlockListViewModel viewModel;

    protected BaseLiveBlockUserItemBinding(Object component, View root, int localFieldCount,
            ShapeableImageView imageProfile, LinearLayout linearUsername, ImageView imageCreatorBadge,
            TextView textDisplayName, TextView textUnblock, TextView textUserName) {
        super(component, root, localFieldCount);
        this.imageProfile = imageProfile;
        this.linearUsername = linearUsername;
        this.imageCreatorBadge = imageCreatorBadge;
        this.textDisplayName = textDisplayName;
        this.textUnblock = textUnblock;
        this.textUserName = textUserName;
    }

    public abstract void setItem(@Nullable BlockedUser item);

    public abstract void setViewModel(@Nullable LiveBlockListViewModel viewModel);
}
