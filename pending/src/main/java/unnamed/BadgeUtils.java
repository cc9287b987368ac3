package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BadgeUtils {

    /**
     * True below API 18, where View.getOverlay does not exist. There a badge can only be attached
     * through a custom parent.
     */
    public static final boolean LEGACY_SDK = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;

    @NonNull
    public static SparseArray<BadgeIcon> createBadgeDrawables(
            Context context, @NonNull StateSparseArray badgeDrawableStates) {
        // Keys are kept as they are. The first null saved state aborts with
        // IllegalArgumentException, and badges built before it are discarded.
        SparseArray<BadgeIcon> badgeDrawables = new SparseArray<>(badgeDrawableStates.size());
        for (int i = 0; i < badgeDrawableStates.size(); i++) {
            int key = badgeDrawableStates.keyAt(i);
            BadgeState.SavedState savedState =
                    (BadgeState.SavedState) badgeDrawableStates.valueAt(i);
            if (savedState == null) {
                throw new IllegalArgumentException("BadgeDrawable's savedState cannot be null");
            }

            badgeDrawables.put(key, BadgeIcon.fromSavedState(context, savedState));
        }
        return badgeDrawables;
    }

    @NonNull
    public static StateSparseArray saveBadgeDrawables(
            @NonNull SparseArray<BadgeIcon> badgeDrawables) {
        StateSparseArray array =
                new StateSparseArray();
        for (int i = 0; i < badgeDrawables.size(); i++) {
            int key = badgeDrawables.keyAt(i);
            BadgeIcon badgeDrawable = badgeDrawables.valueAt(i);
            // A null badge aborts with IllegalArgumentException, and nothing is returned for
            // earlier entries.
            if (badgeDrawable == null) {
                throw new IllegalArgumentException("badgeDrawable cannot be null");
            }
            array.put(key, badgeDrawable.getSavedState());
        }
        return array;
    }

    /**
     * Attach a {@link BadgeIcon} to be managed by the given anchor view.
     *
     * @param badgeDrawable The {@link BadgeIcon} to be attached to anchor view.
     * @param anchor        The anchor view to attach the badge.
     * @param customBadgeParent Optional custom parent passed on to the badge; may be null.
     */
    public static void attachBadgeDrawable(
            @NonNull BadgeIcon badgeDrawable,
            @NonNull View anchor,
            FrameLayout customBadgeParent) {
        // Bounds are set before attaching, so the badge draws over the anchor's rect from its
        // first frame.
        updateBadgeBounds(badgeDrawable, anchor, customBadgeParent);

        // This tests the badge's own custom parent, not the argument; the argument reaches the
        // badge only through updateBadgeBounds above.
        if (badgeDrawable.getCustomParent() != null) {
            badgeDrawable.getCustomParent().setForeground(badgeDrawable);
        } else if (LEGACY_SDK) {
            throw new IllegalArgumentException("Trying to reference null customBadgeParent");
        } else {
            // On API 18 and up with no custom parent, the badge is drawn in the anchor's overlay.
            anchor.getOverlay().add(badgeDrawable);
        }
    }

    /**
     * Remove and detach the {@link BadgeIcon} from the given anchor view.
     *
     * @param badgeDrawable The {@link BadgeIcon} attached to {@code anchor}.
     * @param anchor        The view that the {@code badgeDrawable} is attached to.
     */
    public static void detachBadgeDrawable(BadgeIcon badgeDrawable, @NonNull View anchor) {
        // A null badge is ignored, so detaching twice or detaching nothing does no harm.
        if (badgeDrawable == null) {
            return;
        }

        // Mirrors attach: a custom parent has its foreground cleared, and otherwise the badge is
        // removed from the anchor's overlay.
        if (LEGACY_SDK || badgeDrawable.getCustomParent() != null) {
            badgeDrawable.getCustomParent().setForeground(null);
        } else {
            anchor.getOverlay().remove(badgeDrawable);
        }
    }

    /**
     * Sets the bounds of {@code badgeDrawable} to the drawing rect of its anchor view and
     * updates the badge's coordinates.
     *
     * @param badgeDrawable The {@link BadgeIcon} to be placed based on {@code anchor}.
     * @param anchor        The reference view of {@code badgeDrawable}.
     * @param customBadgeParent Optional custom parent passed on to the badge; may be null.
     */
    public static void updateBadgeBounds(
            @NonNull BadgeIcon badgeDrawable, @NonNull View anchor,
            FrameLayout customBadgeParent) {
        Rect anchorRect = new Rect();
        // getDrawingRect gives the anchor's visible area in its own coordinates, offset by its
        // scroll.
        anchor.getDrawingRect(anchorRect);

        badgeDrawable.setBounds(anchorRect);
        badgeDrawable.updateCoordinates(anchor, customBadgeParent);
    }

    public static void setCenteredRect(
            @NonNull Rect rect, float centerX, float centerY, float halfWidth, float halfHeight) {
        // The casts truncate toward zero. Center 10.5 with half-size 2.25 gives left 8 (from 8.25)
        // and right 12 (from 12.75).
        rect.set(
                (int) (centerX - halfWidth),
                (int) (centerY - halfHeight),
                (int) (centerX + halfWidth),
                (int) (centerY + halfHeight));
    }
}
