package unnamed;

import android.view.View;

// Applies an interpolated value to a property of a view
public abstract class ViewRotationHelper extends ViewPropertyBase {
    public abstract void applyValue(View view, float value);
    /**
     * applyValue does nothing; rotation is set only through applyRotation.
     */
    public static class Rotation extends ViewRotationHelper {

        @Override
        public void applyValue(View view, float value) {
        }

        // Rotates the view to the direction of (dx, dy) plus the interpolated value
        public void applyRotation(View view, float offset, double dx, double dy) {
            // atan2 takes dy before dx; for dx=0, dy=1 the base angle is 90 degrees.
            final float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            view.setRotation(angle + getValue(offset));
        }
}
}
