/*
 * Image span that loads a drawable resource on first use, sizes it so its height is maxWidth with
 * the width scaled to keep the aspect ratio, and for baseline alignment centers it in the line.
 * The drawable is kept in a strong field and also behind a weak reference that draw refills when
 * empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends DynamicDrawableSpan {

    public final Context context;
    public final int resourceId;
    public final int maxWidth;
    public final int containerHeight;
    public int currentWidth;
    public int targetWidth;
    public Drawable drawable;
    public int verticalOffset;
    public WeakReference<Drawable> weakDrawable;

    public CenteredImageSpan(Context context, int resourceId, int maxWidth, int verticalAlignment,
            int containerHeight) {
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resourceId;
        this.maxWidth = maxWidth;
        // Despite its name, currentWidth becomes the drawn height, and targetWidth the drawn
        // width.
        this.currentWidth = maxWidth;
        this.targetWidth = maxWidth;

        this.containerHeight = containerHeight;
    }

    @Override public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        // By default the drawable's bottom bounds edge is aligned with the line bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            // For baseline alignment, e.g. containerHeight 60 and maxWidth 40 give bounds 10..50
            // and a verticalOffset of 10; with top 0 and bottom 60, transY = 0 + 30 - 20 - 10 = 0,
            // so the image is drawn at 10..50.
            transY = top + (bottom - top) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public final Drawable getCachedDrawable() {
        // The strong drawable field keeps the referent alive, so refilling normally happens only
        // on the first call.
        if (weakDrawable == null || weakDrawable.get() == null) {
            weakDrawable = new WeakReference<>(getDrawable());
        }
        return weakDrawable.get();
    }

    @Override public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resourceId);
                currentWidth = maxWidth;
                // Integer math, e.g. maxWidth 40 and an intrinsic size of 100x50 give a width of
                // 80.
                targetWidth = currentWidth * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                // Offset that centers a box of height currentWidth within containerHeight.
                verticalOffset = (containerHeight - currentWidth) / 2;
                drawable.setBounds(0,
                        verticalOffset,
                        targetWidth,
                        currentWidth + verticalOffset);
            } catch (Exception e) {
            }
        }
        // If the resource lookup throws, the field stays null and the next call tries again.
        return drawable;
    }
}
