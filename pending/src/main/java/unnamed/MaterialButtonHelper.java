/*
 * Builds and maintains a MaterialButton's layered background, which holds a filled shape, a
 * stroke-only shape and a ripple mask, all inset by the button's inset attributes.
 * loadFromAttributes reads the styled values. It then either builds the background through
 * updateBackground or, when the layout supplies android:background, marks it overwritten and only
 * forwards the tint. createBackgroundDrawable stores its layer stack in layerDrawable, and the
 * shape, stroke and mask getters dig into that stack, so the tint, stroke, corner and shape
 * setters update the live layers in place. Inset changes rebuild the background and shift the
 * padding by the difference.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

/** Holds the background, stroke and inset logic for MaterialButton. */
public class MaterialButtonHelper {

    /**
     * True on API 21 and above; it selects the platform RippleDrawable branch throughout.
     */
    public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * True only on API 21 and 22, where updateShapeAppearance rebuilds the whole background
     * instead of reshaping the existing layers.
     */
    public static final boolean IS_LOLLIPOP_MR1 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && Build.VERSION.SDK_INT <= 22;
    public final MaterialButton button;
    @NonNull public ShapeAppearanceModel shapeAppearanceModel;
    /**
     * Insets are in pixels. They are used both for the InsetDrawable around the background and as
     * extra padding, so the content stays inside the visible shape.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;

    // Ripple mask on Lollipop+, ripple drawable below.
    @Nullable public Drawable maskDrawable;

    @Nullable public ColorStateList backgroundTintList;
    @Nullable public PorterDuff.Mode backgroundTintMode;
    @Nullable public ColorStateList rippleColor;
    @Nullable public ColorStateList strokeColor;
    public int strokeWidth;

    /**
     * Chooses the stroke layer's color: colorSurface when true, transparent otherwise.
     */
    public boolean checked = false;

    /**
     * Once this is set, inset changes and the API 21–22 shape path stop rebuilding the background.
     */
    public boolean backgroundOverwritten = false;

    public boolean checkable = false;
    public boolean toggleCheckedStateOnClick = true;

    /**
     * Null until the first background is built. On API 21+ it is a RippleDrawable whose layer 0 is
     * an InsetDrawable around the stroke and fill stack, with the mask at layer 1. Below 21 it is
     * a plain three-layer stack of stroke, fill and ripple mask.
     */
    public LayerDrawable layerDrawable;

    public int elevation;

    public MaterialButtonHelper(MaterialButton button, @NonNull ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Reads every styled attribute first, then builds or skips the background, and finally adds
     * the insets to the padding.
     */
    public void loadFromAttributes(@NonNull TypedArray attributes) {
        insetLeft = attributes.getDimensionPixelOffset(MaterialStyleable.MaterialButton_android_insetLeft, 0);
        insetRight = attributes.getDimensionPixelOffset(MaterialStyleable.MaterialButton_android_insetRight, 0);
        insetTop = attributes.getDimensionPixelOffset(MaterialStyleable.MaterialButton_android_insetTop, 0);
        insetBottom = attributes.getDimensionPixelOffset(MaterialStyleable.MaterialButton_android_insetBottom, 0);

        // The radius is applied only when the attribute is present, so otherwise the incoming
        // shape model keeps its own corners; cornerRadiusSet records that an explicit value
        // exists.
        if (attributes.hasValue(MaterialStyleable.MaterialButton_cornerRadius)) {
            cornerRadius = attributes.getDimensionPixelSize(MaterialStyleable.MaterialButton_cornerRadius, -1);
            setShapeAppearanceModel(shapeAppearanceModel.withCornerSize(cornerRadius));
            cornerRadiusSet = true;
        }

        strokeWidth = attributes.getDimensionPixelSize(MaterialStyleable.MaterialButton_strokeWidth, 0);
        // An absent attribute reads as -1, which is passed to parseTintMode with SRC_IN as the
        // fallback.
        backgroundTintMode =
                ViewUtils.parseTintMode(attributes.getInt(MaterialStyleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
        backgroundTintList =
                MaterialResources.getColorStateList(button.getContext(), attributes, MaterialStyleable.MaterialButton_backgroundTint);
        strokeColor = MaterialResources.getColorStateList(button.getContext(), attributes, MaterialStyleable.MaterialButton_strokeColor);
        rippleColor = MaterialResources.getColorStateList(button.getContext(), attributes, MaterialStyleable.MaterialButton_rippleColor);
        checkable = attributes.getBoolean(MaterialStyleable.MaterialButton_android_checkable, false);
        elevation = attributes.getDimensionPixelSize(MaterialStyleable.MaterialButton_elevation, 0);
        toggleCheckedStateOnClick =
                attributes.getBoolean(MaterialStyleable.MaterialButton_toggleCheckedStateOnClick, true);

        // Padding is read before the background changes and written back with the insets added.
        // For example, a top padding of 12 with insetTop 6 becomes 18.
        final int paddingStart = ViewCompat.getPaddingStart(button);
        final int paddingTop = button.getPaddingTop();
        final int paddingEnd = ViewCompat.getPaddingEnd(button);
        final int paddingBottom = button.getPaddingBottom();

        // With android:background set, no drawable is built here; the tint list and mode go to the
        // button's support tint instead.
        if (attributes.hasValue(MaterialStyleable.MaterialButton_android_background)) {
            setBackgroundOverwritten();
        } else {
            updateBackground();
        }

        ViewCompat.setPaddingRelative(
                button, paddingStart + insetLeft, paddingTop + insetTop, paddingEnd + insetRight, paddingBottom + insetBottom);
    }

    public void setBackgroundOverwritten() {
        backgroundOverwritten = true;
        button.setSupportBackgroundTintList(backgroundTintList);
        button.setSupportBackgroundTintMode(backgroundTintMode);
    }

    public boolean isBackgroundOverwritten() {
        return backgroundOverwritten;
    }

    public void setCheckable(boolean checked) {
        this.checkable = checked;
    }

    public void setToggleCheckedStateOnClick(boolean toggleCheckedStateOnClick) {
        this.toggleCheckedStateOnClick = toggleCheckedStateOnClick;
    }

    public boolean isToggleCheckedStateOnClick() {
        return toggleCheckedStateOnClick;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * The stroke layer's color depends on checked, so the stroke is refreshed right away.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateStroke();
    }

    public int getInsetTop() {
        return insetTop;
    }

    public int getInsetBottom() {
        return insetBottom;
    }

    public void setInsetTop(int insetTop) {
        updateInsets(insetTop, insetBottom);
    }

    public void setInsetBottom(int insetBottom) {
        updateInsets(insetTop, insetBottom);
    }

    @Nullable
    public ColorStateList getRippleColor() {
        return rippleColor;
    }

    /**
     * Compared by reference, so an equal but distinct ColorStateList still counts as a change. If
     * the current background is the ripple type for this API level, its color is updated in place;
     * otherwise only the field changes, and the next built background uses it.
     */
    public void setRippleColor(@Nullable ColorStateList rippleColor) {
        if (this.rippleColor != rippleColor) {
            this.rippleColor = rippleColor;

            if (IS_LOLLIPOP && (button.getBackground() instanceof RippleDrawable)) {
                ((RippleDrawable) button.getBackground()).setColor(RippleUtils.sanitizeRippleDrawableColor(rippleColor));
            } else if (!IS_LOLLIPOP && (button.getBackground() instanceof RippleDrawableCompat)) {
                ((RippleDrawableCompat) button.getBackground()).setTintList(RippleUtils.sanitizeRippleDrawableColor(rippleColor));
            }
        }
    }

    @Nullable
    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    /**
     * Compared by reference; a change refreshes both stroke layers through updateStroke.
     */
    public void setStrokeColor(@Nullable ColorStateList strokeColor) {
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            updateStroke();
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            updateStroke();
        }
    }

    @Nullable
    public ColorStateList getBackgroundTintList() {
        return backgroundTintList;
    }

    /**
     * Only the fill layer is tinted. Before any background exists, the stored list is applied
     * later when createBackgroundDrawable runs.
     */
    public void setBackgroundTintList(@Nullable ColorStateList tintList) {
        if (backgroundTintList != tintList) {
            backgroundTintList = tintList;
            if (getMaterialShapeDrawable() != null) {
                DrawableCompat.setTintList(getMaterialShapeDrawable(), backgroundTintList);
            }
        }
    }

    @Nullable
    public PorterDuff.Mode getBackgroundTintMode() {
        return backgroundTintMode;
    }

    public void setBackgroundTintMode(@Nullable PorterDuff.Mode mode) {
        if (backgroundTintMode != mode) {
            backgroundTintMode = mode;
            // A null mode is stored but not pushed to the drawable, which keeps its previous mode.
            if (getMaterialShapeDrawable() != null && backgroundTintMode != null) {
                DrawableCompat.setTintMode(getMaterialShapeDrawable(), backgroundTintMode);
            }
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Skips the update only when an explicit radius was already set and equals the new one. A
     * first setCornerRadius(0) on a fresh helper still applies, even though the field already
     * holds 0.
     */
    public void setCornerRadius(int cornerRadius) {
        if (cornerRadiusSet && this.cornerRadius == cornerRadius) {
            return;
        }
        this.cornerRadius = cornerRadius;
        cornerRadiusSet = true;
        setShapeAppearanceModel(shapeAppearanceModel.withCornerSize(cornerRadius));
    }

    /**
     * Overrides the fill tint with a single color, and does nothing before a background exists.
     */
    public void setBackgroundColor(int color) {
        if (getMaterialShapeDrawable() != null) {
            getMaterialShapeDrawable().setTint(color);
        }
    }

    @Nullable
    public MaterialShapeDrawable getMaterialShapeDrawable() {
        return getShapeDrawable(false);
    }

    @Nullable
    public final MaterialShapeDrawable getStrokeShapeDrawable() {
        return getShapeDrawable(true);
    }

    /**
     * On API 21+ the RippleDrawable has two layers (the inset content and the mask), so the mask
     * is at index 1. The stack below 21 has three layers, with the mask at index 2. With fewer
     * than two layers there is no mask.
     */
    @Nullable
    public Shapeable getMaskDrawable() {
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (layerDrawable.getNumberOfLayers() > 2) {
            return (Shapeable) layerDrawable.getDrawable(2);
        }
        return (Shapeable) layerDrawable.getDrawable(1);
    }

    @Nullable
    public final MaterialShapeDrawable getShapeDrawable(boolean forStroke) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {

            if (IS_LOLLIPOP) {
                return ((MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable())
                        .getDrawable(forStroke ? 0 : 1));
            }

            return (MaterialShapeDrawable) layerDrawable.getDrawable(forStroke ? 0 : 1);
        }
        return null;
    }

    @NonNull
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeAppearanceModel;
    }

    public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        updateShapeAppearance(shapeAppearanceModel);
    }

    /**
     * Keeps the mask inside the insets. For example, width 200 and height 48 with
     * left/top/right/bottom insets 4/6/4/6 give bounds (4, 6, 196, 42).
     */
    public void updateMaskBounds(int height, int width) {
        if (maskDrawable != null) {
            maskDrawable.setBounds(insetLeft, insetTop, width - insetRight, height - insetBottom);
        }
    }

    /**
     * Changes only the top and bottom insets. The background is rebuilt with them unless it is
     * overwritten, and the padding moves by the difference: insetTop going from 6 to 10 with a top
     * padding of 18 yields 22.
     */
    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        final int paddingStart = ViewCompat.getPaddingStart(button);
        final int paddingTop = button.getPaddingTop();
        final int paddingEnd = ViewCompat.getPaddingEnd(button);
        final int paddingBottom = button.getPaddingBottom();
        final int oldInsetTop = insetTop;
        final int oldInsetBottom = insetBottom;
        insetBottom = newInsetBottom;
        insetTop = newInsetTop;
        if (!backgroundOverwritten) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(
                button,
                paddingStart,
                paddingTop + newInsetTop - oldInsetTop,
                paddingEnd,
                paddingBottom + newInsetBottom - oldInsetBottom);
    }

    /**
     * On API 21–22 with a helper-owned background, the layers are rebuilt from scratch and the
     * padding captured beforehand is restored. Elsewhere, the new model is set in place on the
     * fill, stroke and mask layers that exist.
     */
    public final void updateShapeAppearance(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
        if (IS_LOLLIPOP_MR1 && !backgroundOverwritten) {
            final int paddingStart = ViewCompat.getPaddingStart(button);
            final int paddingTop = button.getPaddingTop();
            final int paddingEnd = ViewCompat.getPaddingEnd(button);
            final int paddingBottom = button.getPaddingBottom();
            updateBackground();
            ViewCompat.setPaddingRelative(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }
        if (getMaterialShapeDrawable() != null) {
            getMaterialShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getStrokeShapeDrawable() != null) {
            getStrokeShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * The fill gets the configured stroke color. The stroke layer draws the same width in
     * colorSurface when checked and transparent otherwise. Nothing happens until a background has
     * been built.
     */
    public final void updateStroke() {
        MaterialShapeDrawable materialShapeDrawable = getMaterialShapeDrawable();
        MaterialShapeDrawable strokeShapeDrawable = getStrokeShapeDrawable();
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setStroke(strokeWidth, strokeColor);
            if (strokeShapeDrawable != null) {
                strokeShapeDrawable.setStroke(
                        strokeWidth, checked ? MaterialColors.getColor(button, MaterialAttr.colorSurface) : Color.TRANSPARENT);
            }
        }
    }

    /**
     * After the new background is installed, elevation and the button's current drawable state are
     * copied onto the fill so it matches the button immediately.
     */
    public final void updateBackground() {
        button.setInternalBackground(createBackgroundDrawable());
        MaterialShapeDrawable materialShapeDrawable = getMaterialShapeDrawable();
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setElevation(elevation);
            materialShapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Creates a new background drawable and keeps its layers and ripple mask for later updates.
     */
    public final Drawable createBackgroundDrawable() {
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        materialShapeDrawable.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(materialShapeDrawable, backgroundTintList);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, backgroundTintMode);
        }
        materialShapeDrawable.setStroke(strokeWidth, strokeColor);

        // Despite the local name, this is the stroke layer at index 0: a transparent fill with
        // only a stroke.
        MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        maskDrawable.setTint(Color.TRANSPARENT);
        maskDrawable.setStroke(
                strokeWidth, checked ? MaterialColors.getColor(button, MaterialAttr.colorSurface) : Color.TRANSPARENT);

        // On API 21+ a white shape masks the ripple, and the inset wraps the stroke/fill stack
        // inside the ripple. Below 21 the compat ripple is a third layer, the whole stack is
        // inset, and layerDrawable keeps the unwrapped stack.
        if (IS_LOLLIPOP) {
            this.maskDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            DrawableCompat.setTint(this.maskDrawable, Color.WHITE);
            layerDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(rippleColor),
                            wrapInset(new LayerDrawable(new Drawable[]{maskDrawable, materialShapeDrawable})),
                            this.maskDrawable);
            return layerDrawable;
        }
        this.maskDrawable = new RippleDrawableCompat(shapeAppearanceModel);
        DrawableCompat.setTintList(this.maskDrawable, RippleUtils.sanitizeRippleDrawableColor(rippleColor));
        layerDrawable = new LayerDrawable(new Drawable[]{maskDrawable, materialShapeDrawable, this.maskDrawable});
        return wrapInset(layerDrawable);
    }

    @NonNull
    public final InsetDrawable wrapInset(Drawable drawable) {
        return new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * False until a radius comes from attributes or setCornerRadius; it lets setCornerRadius tell
     * an explicit 0 from the default.
     */
    public boolean cornerRadiusSet;
}
