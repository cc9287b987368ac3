/*
 * Abstract holder for the seven views of the gift-slide layout and its GiftSlide variable. A
 * concrete subclass passes the views in through the constructor and implements setSlide. getSlide
 * returns whatever that subclass last stored in mSlide.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textview.MaterialTextView;
import noice.app.modules.live.model.gift.slide.GiftSlide;

/** Views and variable of layout/item_gift_slide.xml (data binding base of ItemGiftSlideBinding). */
public abstract class ItemGiftSlideBindingBase extends ViewDataBinding {
    @NonNull public final Barrier barrier;
    @NonNull public final AppCompatImageView giftImage;
    @NonNull public final AppCompatImageView profileImage;
    @NonNull public final MaterialTextView giftNameText;
    @NonNull public final MaterialTextView senderNameText;
    @NonNull public final MaterialTextView quantityText;
    @NonNull public final AppCompatImageView verifiedIcon;

    /**
     * Written only by subclasses through setSlide; it stays null until a slide is set.
     */
    @Nullable protected GiftSlide mSlide;

    /**
     * Passes the component, the root and the count of observed local fields to ViewDataBinding,
     * then keeps each view reference exactly as given.
     */
    protected ItemGiftSlideBindingBase(Object component, View root, int localFieldCount, Barrier barrier,
            AppCompatImageView giftImage, AppCompatImageView profileImage, MaterialTextView giftNameText,
            MaterialTextView senderNameText, MaterialTextView quantityText, AppCompatImageView verifiedIcon) {
        super(component, root, localFieldCount);
        this.barrier = barrier;
        this.giftImage = giftImage;
        this.profileImage = profileImage;
        this.giftNameText = giftNameText;
        this.senderNameText = senderNameText;
        this.quantityText = quantityText;
        this.verifiedIcon = verifiedIcon;
    }

    /**
     * An implementation stores the slide in mSlide so that getSlide can return it.
     */
    public abstract void setSlide(@Nullable GiftSlide slide);

    @Nullable
    public GiftSlide getSlide() {
        return mSlide;
    }
}
