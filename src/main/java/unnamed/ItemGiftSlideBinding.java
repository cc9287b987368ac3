/*
 * Data binding that shows one GiftSlide in an item layout: two images, three texts and a verified
 * icon under a ConstraintLayout root. setSlide stores the slide and sets dirty bit 0x1, and
 * invalidateAll sets 0x2; both request a rebind. executeBindings later snapshots and clears
 * mDirtyFlags under the object lock. If either bit was set, it recomputes every view value from
 * the current slide and applies them all. Views come from the bindings array by index, so those
 * indices must match the layout.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import noice.app.BR;
import noice.app.R;
import noice.app.modules.live.model.gift.slide.GiftSlide;

public class ItemGiftSlideBinding extends ItemGiftSlideBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the barrier's view id to slot 7 of the bindings array, which must agree with the 8
        // slots requested and the casts passed to the base class.
        sViewsWithIds.put(R.id.barrier, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before invalidateAll
     * runs.
     */
    public long mDirtyFlags = -1L;

    public ItemGiftSlideBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 8 slots, indices 0 to 7, covering the root at 0 and the barrier at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ItemGiftSlideBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 0 is the number of observable local fields, consistent with onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
                , (Barrier) bindings[7]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[1]
                , (MaterialTextView) bindings[4]
                , (MaterialTextView) bindings[2]
                , (MaterialTextView) bindings[6]
                , (AppCompatImageView) bindings[3]
        );
        // Clears the binding tags the views were located by, leaving each view's tag free.
        this.giftImage.setTag(null);
        this.profileImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.giftNameText.setTag(null);
        this.senderNameText.setTag(null);
        this.quantityText.setTag(null);
        this.verifiedIcon.setTag(null);
        // invalidateAll replaces the initial -1 with 0x2 and schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag counts as pending; the lock pairs with the writers in setSlide,
        // invalidateAll and executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setSlide((GiftSlide) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null slide is allowed; the next pass then hides the verified icon and passes null texts
     * from the slide fields.
     */
    public void setSlide(@Nullable GiftSlide Slide) {
        this.mSlide = Slide;
        synchronized (this) {
            // Bit 0x1 alone triggers the full rebind because executeBindings tests the combined
            // mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of BR.item, then schedules executeBindings rather than running it
        // now.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending 0x1; the effect is the same because
            // 0x2 also passes the 0x3 check.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setSlide arriving mid-pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean slideIsVerify = null;
        java.lang.String slideSenderName = null;
        java.lang.String slideQuantity = null;
        java.lang.String slideUserProfileImage = null;
        java.lang.String stringXConcatSlideQuantity = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSlideIsVerify = false;
        int androidxDatabindingViewDataBindingSafeUnboxSlideIsVerifyViewVISIBLEViewGONE = 0;
        java.lang.String stringSlideGiftName = null;
        boolean textUtilIsAmountSlideQuantity = false;
        java.lang.String slideGiftName = null;
        int textUtilIsAmountSlideQuantityViewVISIBLEViewGONE = 0;
        java.lang.String slideGiftImage = null;
        // Read once into a local so the whole pass uses a single slide even if setSlide runs
        // meanwhile.
        GiftSlide slide = this.mSlide;

        // 0x3 covers both the slide bit and the invalidate bit; with neither set, the views are
        // left untouched.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null slide every read value stays null, so safeUnbox yields false and the
                // verified icon ends up GONE.
                if (slide != null) {
                    // read slide.verifiedUser
                    slideIsVerify = slide.getVerifiedUser();
                    // read slide.userName
                    slideSenderName = slide.getUserName();
                    // read slide.quantity
                    slideQuantity = slide.getQuantity();
                    // read slide.giftName
                    slideGiftName = slide.getGiftName();
                    // read slide.userPic
                    slideUserProfileImage = slide.getUserPic();
                    // read slide.url
                    slideGiftImage = slide.getUrl();
                }


                // read ViewDataBinding.safeUnbox(slide.getVerifiedUser())
                androidxDatabindingViewDataBindingSafeUnboxSlideIsVerify = ViewDataBinding.safeUnbox(slideIsVerify);
                // read "x".concat(slide.quantity)
                stringXConcatSlideQuantity = slideQuantity != null ? "x".concat(slideQuantity) : null;
                // read TextUtil.isAmount(slide.quantity)
                textUtilIsAmountSlideQuantity = TextUtil.isAmount(slideQuantity);
                // read @string/sent_pre_text_string(slide.giftName)
                stringSlideGiftName = giftNameText.getResources().getString(R.string.sent_pre_text_string, slideGiftName);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSlideIsVerify) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read ViewDataBinding.safeUnbox(slide.getVerifiedUser()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxSlideIsVerifyViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxSlideIsVerify ? View.VISIBLE : View.GONE;
            // Example: quantity "3" gives "x3" for quantityText, which stays visible only if
            // TextUtil.isAmount("3") returns true and is otherwise GONE.
            if((dirtyFlags & 0x3L) != 0) {
                if(textUtilIsAmountSlideQuantity) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read TextUtil.isAmount(slide.quantity) ? View.VISIBLE : View.GONE
                textUtilIsAmountSlideQuantityViewVISIBLEViewGONE = textUtilIsAmountSlideQuantity ? View.VISIBLE : View.GONE;



        }
        // All values are applied together in one block, each image load falling back to its
        // placeholder drawable; the boolean argument is true for the profile image and false for
        // the gift image.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewExtensionsKt.loadImage(this.giftImage, slideGiftImage, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(giftImage.getContext(), R.drawable.ic_gift_thumb));
            ViewExtensionsKt.loadImage(this.profileImage, slideUserProfileImage, true, androidx.appcompat.content.res.AppCompatResources.getDrawable(profileImage.getContext(), R.drawable.ic_user_profile));
            // The text is the sent_pre_text_string resource formatted with the gift name, resolved
            // through giftNameText's own resources.
            TextAdapter.setText(this.giftNameText, stringSlideGiftName);
            TextAdapter.setText(this.senderNameText, slideSenderName);
            TextAdapter.setText(this.quantityText, stringXConcatSlideQuantity);
            // Visibility is set on every pass, so a slide whose quantity fails the check hides a
            // quantity that an earlier slide showed.
            this.quantityText.setVisibility(textUtilIsAmountSlideQuantityViewVISIBLEViewGONE);
            this.verifiedIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxSlideIsVerifyViewVISIBLEViewGONE);
        }
    }
}
