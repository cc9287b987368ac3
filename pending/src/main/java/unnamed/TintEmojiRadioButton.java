/*
 * A radio button that keeps tints for its background, its button graphic and its compound
 * drawables, and passes text settings through an emoji helper. Each kind of tint has its own
 * helper, which is created and loaded from the same XML attributes in the constructor. The
 * overridden setters pass each new drawable or tint to the matching helper. drawableStateChanged
 * reapplies the background and compound tints whenever the view's state changes. The emoji helper
 * is created lazily on first use and adjusts the caps setting and the input filters.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

public class TintEmojiRadioButton extends RadioButton implements SupportBackgroundTintable, SupportButtonTintable, SupportCompoundDrawablesTintable {
    /**
     * These final helpers are assigned only after super() returns. Overridden methods that run
     * from the superclass constructor see them as null, which is why most callers check them
     * first.
     */
    public final ButtonTintHelper buttonTintHelper;
    public final BackgroundTintHelper backgroundTintHelper;
    public final CompoundDrawablesTintHelper compoundDrawablesTintHelper;
    /**
     * This field has no initializer, so a helper that getEmojiTextViewHelper creates while the
     * superclass constructor runs is not reset to null afterwards.
     */
    public EmojiTextViewHelper emojiHelper;

    public TintEmojiRadioButton(Context context, AttributeSet attrs) {
        // The radio button style attribute from AttrRes is used as the default style.
        this(context, attrs, AttrRes.radioButtonStyle);
    }

    public TintEmojiRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before it reaches the superclass, so getContext() on the next
        // line returns the wrapped context.
        super(ContextWrapperUtil.wrap(context), attrs, defStyleAttr);
        ViewContextHelper.attach(this, getContext());

        // Each helper is built and then loaded from attrs with the same defStyleAttr. The emoji
        // helper comes last and is reached through the lazy getter.
        buttonTintHelper = new ButtonTintHelper(this);
        buttonTintHelper.loadFromAttributes(attrs, defStyleAttr);

        backgroundTintHelper = new BackgroundTintHelper(this);
        backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        compoundDrawablesTintHelper = new CompoundDrawablesTintHelper(this);
        compoundDrawablesTintHelper.loadFromAttributes(attrs, defStyleAttr);

        getEmojiTextViewHelper().loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        // Super updates the drawable states first, so the helpers tint against the new state, such
        // as checked or pressed.
        super.drawableStateChanged();

        if (backgroundTintHelper != null) {
            backgroundTintHelper.applyTint();
        }

        if (compoundDrawablesTintHelper != null) {
            compoundDrawablesTintHelper.applyTint();
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        int superValue = super.getCompoundPaddingLeft();
        // The button helper may change the left padding set aside for the button graphic. Without
        // the helper, the superclass value is returned unchanged.
        return buttonTintHelper != null ? buttonTintHelper.adjustPaddingLeft(superValue) : superValue;
    }

    /**
     * Returns the tint applied to the background, if any.
     */
    @Override
    public ColorStateList getSupportBackgroundTintList() {
        return backgroundTintHelper != null ? backgroundTintHelper.getTintList() : null;
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundTintHelper != null ? backgroundTintHelper.getTintMode() : null;
    }

    /**
     * Returns the tint applied to the button graphic, if any.
     */
    @Override
    public ColorStateList getSupportButtonTintList() {
        return buttonTintHelper != null ? buttonTintHelper.getTintList() : null;
    }

    /**
     * Returns the blending mode used to apply the tint to the button graphic, if any.
     */
    @Override
    public PorterDuff.Mode getSupportButtonTintMode() {
        return buttonTintHelper != null ? buttonTintHelper.getTintMode() : null;
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        return compoundDrawablesTintHelper.getTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return compoundDrawablesTintHelper.getTintMode();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // Super applies the caps transform first, and then the same flag is passed to the emoji
        // helper.
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (backgroundTintHelper != null) {
            // The new drawable is reported to the background helper after super has installed it.
            backgroundTintHelper.onSetBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);

        if (buttonTintHelper != null) {
            // The button tint is reapplied so that the newly installed drawable gets the current
            // tint list and mode.
            buttonTintHelper.applyButtonTint();
        }
    }

    @Override
    public void setButtonDrawable(int resId) {
        // The resource is resolved here and handed to the Drawable overload, so the tinting step
        // lives in one place.
        setButtonDrawable(ResourceDrawables.getDrawable(getContext(), resId));
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
            Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);

        if (compoundDrawablesTintHelper != null) {
            // Both the absolute and the relative setters reapply the compound tint to the
            // drawables that were just set.
            compoundDrawablesTintHelper.applyCompoundDrawablesTint();
        }
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top,
            Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (compoundDrawablesTintHelper != null) {
            compoundDrawablesTintHelper.applyCompoundDrawablesTint();
        }
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        getEmojiTextViewHelper().setEnabled(enabled);
    }

    @Override
    public void setFilters(@NonNull InputFilter[] filters) {
        // Filters go through the emoji helper first, and the array it returns is the one that gets
        // installed.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (backgroundTintHelper != null) {
            // The helper stores the tint. Unlike the compound drawable setters below, no applyTint
            // call follows here.
            backgroundTintHelper.setTintList(tint);
        }
    }

    /**
     * Sets the blending mode used to apply the background tint.
     *
     * @param tintMode the tint mode, may be null to clear tint
     */
    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setTintMode(tintMode);
        }
    }

    @Override
    public void setSupportButtonTintList(ColorStateList tint) {
        if (buttonTintHelper != null) {
            buttonTintHelper.setTintList(tint);
        }
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        if (buttonTintHelper != null) {
            buttonTintHelper.setTintMode(tintMode);
        }
    }

    @Override
    public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        // The tint is applied right away, so the current compound drawables show it without
        // waiting for a state change.
        compoundDrawablesTintHelper.setTintList(tint);
        compoundDrawablesTintHelper.applyTint();
    }

    @Override
    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        compoundDrawablesTintHelper.setTintMode(tintMode);
        compoundDrawablesTintHelper.applyTint();
    }

    @NonNull
    private EmojiTextViewHelper getEmojiTextViewHelper() {
        // The helper is created on the first call, so callers get one even if they run before the
        // constructor body finishes.
        if (emojiHelper == null) {
            emojiHelper = new EmojiTextViewHelper(this);
        }
        return emojiHelper;
    }
}
