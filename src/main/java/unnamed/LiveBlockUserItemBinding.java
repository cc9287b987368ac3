/*
 * Data binding for a blocked-user row: it shows the item's moderated user's image, creator badge,
 * display name and username, and sends a click on the unblock text to the view model. Setters and
 * field callbacks set bits in dirtyFlags under a lock and ask for a rebind; executeBindings takes
 * a copy of the bits, clears them and then updates views based on the copy. Bits: 0x1 item set,
 * 0x2 view model set, 0x4 item's BR.item field changed, 0x8 full invalidation; 0x10 and 0x20
 * appear only in the local copy.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import noice.app.BR;
import noice.app.R;
import noice.app.model.user.User;
import noice.app.modules.live.model.block.ModeratedUser;
import noice.app.modules.live.viewmodel.LiveBlockListViewModel;

public class LiveBlockUserItemBinding extends BaseLiveBlockUserItemBinding implements ClickHandler.Listener {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views found by id rather than by tag; slot 6 is the LinearLayout passed to the base class.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ConstraintLayout rootLayout;
    public final View.OnClickListener clickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll call then assigns 0x8.
     */
    public long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.linearUsername, 6);
    }

    public LiveBlockUserItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven binding slots, indices 0 to 6, are filled from the root's views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }

    public LiveBlockUserItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 0 is the root layout; the others go to the base class as the profile image, the
        // username container, the badge and the three text views.
        super(bindingComponent, root, 1, (ShapeableImageView) bindings[1],
                (LinearLayout) bindings[6], (ImageView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[2]);
        // The tags were only needed to locate the views, so they are cleared once the views are
        // bound.
        this.imageProfile.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageCreatorBadge.setTag(null);
        this.textDisplayName.setTag(null);
        this.textUnblock.setTag(null);
        this.textUserName.setTag(null);
        setRootTag(root);
        // A single listener instance; it is attached to textUnblock in executeBindings on a full
        // invalidation.
        this.clickListener = new ClickHandler(this, 1);
        // The first executeBindings therefore attaches the click listener and fills every view.
        invalidateAll();
    }

    /**
     * Returns false for variable ids this layout does not declare.
     */
    @Override public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((BlockedUser) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((LiveBlockListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Reached through onFieldChange for local field 0. BR._all marks the same bit as replacing the
     * item; other field ids return false and schedule nothing.
     */
    public final boolean onChangeItemFlags(BlockedUser flags, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.item) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setItem(BlockedUser item) {
        // Observes the item as local field 0, so its property changes reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setViewModel(LiveBlockListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 is outside the 0xd mask, so a new view model redraws nothing; onClick reads
            // the field when the click happens.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * blockId is not checked. A null view model makes the click do nothing, while a null item is
     * still passed on.
     */
    @Override public final void onClick(int blockId, View view) {
        BlockedUser itemvalueString = this.item;
        // viewModel != null
        LiveBlockListViewModel viewModelvalueString = this.viewModel;
        boolean viewModelviewModelNotNull = (viewModelvalueString) != (null);

        if (viewModelviewModelNotNull) {
            viewModelvalueString.promptUnblock(itemvalueString);
        }
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the one from the constructor, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, replacing pending bits; 0x8 is in the 0xd mask, so every
            // item-driven view is still refreshed.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemFlags((BlockedUser) object, fieldId);
        }
        return false;
    }

    @Override public void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Changes that arrive during binding set new bits and schedule another pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        int creatorProfileisActiveViewVISIBLEViewGONE = 0;
        Boolean creatorProfileisActive = null;
        String itemUserSmallImage = null;
        String itemUserDisplayName = null;
        String itemUserUserName = null;
        User.CreatorProfile itemUserCreatorProfile = null;

        BlockedUser itemvalueString = this.item;

        // 0xd combines 0x1, 0x4 and 0x8: item replaced, item field changed or full invalidation.
        if ((dirtyFlagsLocal & 0xdL) != 0) {
            // A null item, user or moderated user leaves every value null, so the texts get null,
            // the badge is GONE and the image call gets a null URL.
            if (itemvalueString != null) {
                // read item.moderatedUser
                ModeratedUser moderatedUser = itemvalueString.getModeratedUser();
                // read item.moderatedUser.user
                User user = null;
                if (moderatedUser != null) {
                    user = moderatedUser.getUser();
                }
                // read item.moderatedUser.user.creatorProfile
                if (user != null) {
                    itemUserCreatorProfile = user.getCreatorProfile();
                }
                // read item.moderatedUser.user.smallImage
                if (user != null) {
                    itemUserSmallImage = user
                            .getSmallImage();
                }
                // read item.moderatedUser.user.displayName
                if (user != null) {
                    itemUserDisplayName = user.getDisplayName();
                }
                // read item.moderatedUser.user.userName
                if (user != null) {
                    itemUserUserName = user.getUserName();
                }
            }

            // read item.moderatedUser.user.creatorProfile.isActive
            if (itemUserCreatorProfile != null) {
                creatorProfileisActive = itemUserCreatorProfile.isActive();
            }

            // unbox item.moderatedUser.user.creatorProfile.isActive, null counts as false
            boolean creatorProfileisActiveGetBooleanUnbox = ViewDataBinding
                    .safeUnbox(creatorProfileisActive);
            if ((dirtyFlagsLocal & 0xdL) != 0) {
                if (creatorProfileisActiveGetBooleanUnbox) {
                    // read View.VISIBLE
                    dirtyFlagsLocal |= 0x20L;
                } else {
                    // read View.GONE
                    dirtyFlagsLocal |= 0x10L;
                }
            }
            // For example, isActive true shows the badge; false or missing hides it with GONE.
            creatorProfileisActiveViewVISIBLEViewGONE = creatorProfileisActiveGetBooleanUnbox ?
                    View.VISIBLE : View.GONE;
        }
        // The click listener is attached only on a full invalidation, not on every item change.
        if ((dirtyFlagsLocal & 0x8L) != 0) {
            this.textUnblock.setOnClickListener(clickListener);
        }
        if ((dirtyFlagsLocal & 0xdL) != 0) {
            // Passes the image URL (possibly null) and the ic_user_profile drawable to the loader.
            ViewExtensionsKt.loadImage(this.imageProfile, itemUserSmallImage, true,
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageProfile.getContext(), R.drawable.ic_user_profile));
            this.imageCreatorBadge.setVisibility(creatorProfileisActiveViewVISIBLEViewGONE);
            TextAdapter.setText(textDisplayName, itemUserDisplayName);
            TextAdapter.setText(textUserName, itemUserUserName);
        }
    }
}
