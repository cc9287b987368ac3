/*
 * Shows an image on a filled circular background whose color comes from a styled attribute. On API
 * 21 and later the circle is a plain oval with elevation; on older versions a custom oval shape
 * paints a radial-gradient ring under the fill, and the view is padded and measured larger by
 * shadowRadius on every side so the ring fits. The API check in the constructor and the one in
 * onMeasure must agree, or the size and the drawing stop matching. Animation start and end
 * callbacks are also forwarded to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CircleProgressImageView extends ImageView {

    public int backgroundColor;
    public Animation.AnimationListener listener;
    /**
     * Shadow ring width in pixels (3.5dp). On pre-21 devices it sets the padding, the extra
     * measured size and the gap between the ring and the fill circle.
     */
    public int shadowRadius;

    public CircleProgressImageView(Context context) {
        super(context);

        float density = getContext().getResources().getDisplayMetrics().density;

        // Converts dp to pixels and truncates, e.g. density 2 gives a y offset of 3 and a
        // shadowRadius of 7.
        final int shadowYOffset = (int) (1.75f * density);
        final int shadowXOffset = (int) (0f * density);
        shadowRadius = (int) (3.5f * density);
        TypedArray ta = getContext().obtainStyledAttributes(Styleables.SwipeRefreshLayout);
        // The literal is used only when the theme does not define the attribute.
        backgroundColor = ta.getColor(Styleables.SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor,
                -328966);
        // The TypedArray must be recycled once the color has been read.
        ta.recycle();

        ShapeDrawable circle;
        if (isLollipopOrLater()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewHelper.setElevation(this, 4f * density);
        } else {
            circle = new ShapeDrawable(new CircleShadowShape(this, shadowRadius));
            // Software layer, because on these API levels the hardware renderer does not draw
            // shadow layers on shapes.
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            // translucent black shadow
            circle.getPaint()
                    .setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 503316480);
            // Padding keeps the image content inside the ring, leaving shadowRadius pixels on each
            // side.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        // Applied after either branch, so both shapes share the same fill color.
        circle.getPaint().setColor(backgroundColor);
        ViewHelper.setBackground(this, circle);
    }

    public final boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }


    /**
     * Pass null to stop forwarding; both callbacks check for null first.
     */
    public void setListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Calls super first, then hands the view's current animation to the listener.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the pre-21 path grows the size, e.g. a measured width of 40 with shadowRadius 7
        // becomes 54.
        if (!isLollipopOrLater()) {
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2,
                    getMeasuredHeight() + shadowRadius * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Works only while the background is the ShapeDrawable set in the constructor; any other
        // background ignores the call and leaves backgroundColor unchanged.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            backgroundColor = color;
        }
    }

    /**
     * Oval shape that draws a gradient disc the size of the host view, then the fill circle inset
     * by shadowRadius, so a ring of gradient stays visible around it.
     */
    public static class CircleShadowShape extends OvalShape {

        public Paint shadowPaint;
        public int shadowRadius;
        public CircleProgressImageView host;

        public CircleShadowShape(CircleProgressImageView imageView, int shadowRadius) {
            host = imageView;
            shadowPaint = new Paint();
            this.shadowRadius = shadowRadius;
            // A new shape's rect is still empty, so this first gradient is built for diameter 0;
            // onResize rebuilds it once bounds are known.
            updateShader((int) rect().width());
        }

        public final void updateShader(int diameter) {
            // Centers the gradient at half the diameter, e.g. 54 gives a center of (27, 27); the
            // gradient fades to transparent over shadowRadius and is clamped beyond that.
            int h = diameter / 2;
            RadialGradient rg = new RadialGradient(h, h, shadowRadius,
                    new int[]{
                            1023410176, 0,
                    },
                    null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(rg);
        }

        @Override public void draw(Canvas canvas, Paint paint) {
            // Uses the host view's size rather than the shape's bounds; half the width is both the
            // center x and the outer radius.
            final int viewWidth = host.getWidth() / 2;
            final int viewHeight = host.getHeight() / 2;
            canvas.drawCircle(viewWidth, viewHeight, viewWidth, shadowPaint);
            // Inner radius is the outer one less shadowRadius, e.g. width 54 and shadowRadius 7
            // give radii of 27 and 20.
            canvas.drawCircle(viewWidth, viewHeight, viewWidth - shadowRadius, paint);
        }

        @Override public void onResize(float width, float height) {
            super.onResize(width, height);
            int diameter = (int) width;
            updateShader(diameter);
        }
    }
}
