/*
 * Reads the linear indicator's indeterminate animation type and its direction from styled
 * attributes, after the base spec is built. It then checks that the contiguous animation type fits
 * the inherited corner radius and color list, and derives the reversed flag from the direction.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class IndeterminateLinearProgressIndicator extends BaseIndicatorSpec {

  public boolean isDirectionReversed;
  public int indicatorDirection;
  public int indeterminateAnimationType;

  /**
   * Supplies the linear indicator style attribute as the default, which then falls through to
   * LinearProgressIndicator.DEF_STYLE_RES.
   */
  public IndeterminateLinearProgressIndicator(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, IndicatorAttrs.linearProgressIndicatorStyle);
  }

  public IndeterminateLinearProgressIndicator(
      @NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, LinearProgressIndicator.DEF_STYLE_RES);
  }

  public IndeterminateLinearProgressIndicator(
      @NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // The super call must come first because validateIndeterminateArgs reads cornerRadius and
    // indicatorColors, which are inherited fields that this constructor never sets.
    super(context, attrs, defStyleAttr, defStyleRes);
    TypedArray a =
        ThemeAttributeReader.obtainStyledAttributes(
            context,
            attrs,
            IndicatorStyleables.LinearProgressIndicator,
            IndicatorAttrs.linearProgressIndicatorStyle,
            LinearProgressIndicator.DEF_STYLE_RES);

    // When an attribute is absent the default applies: animation type 1 here and direction 0
    // below, so by default the contiguous checks are skipped.
    indeterminateAnimationType =
        a.getInt(IndicatorStyleables.LinearProgressIndicator_indeterminateAnimationType, 1);
    indicatorDirection =
        a.getInt(IndicatorStyleables.LinearProgressIndicator_indicatorDirectionLinear, 0);
    // Recycled before validation, which is fine because every value needed later has already been
    // copied into a field.
    a.recycle();

    // A failed check throws IllegalArgumentException out of the constructor, so
    // isDirectionReversed is never set on an invalid spec.
    validateIndeterminateArgs();
    // Only direction 1 counts as reversed; 0 or any other value leaves the flag false.
    isDirectionReversed = indicatorDirection == 1;
  }

  @Override
  public void validateIndeterminateArgs() {
    // Animation type 0 is the contiguous indeterminate animation.
    if (indeterminateAnimationType == 0) {
      if (cornerRadius > 0) {
        throw new IllegalArgumentException("Rounded corners are not supported in contiguous "
            + "indeterminate animation.");
      }
      // For example, type 0 with two colors throws, while three colors pass; any other animation
      // type skips both checks.
      if (indicatorColors.length < 3) {
        throw new IllegalArgumentException(
            "Contiguous indeterminate animation must be used with 3 or more indicator colors.");
      }
    }
  }
}
