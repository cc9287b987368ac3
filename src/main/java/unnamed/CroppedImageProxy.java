/*
 * Wraps a CameraX ImageProxy so it can report its own width, height and ImageInfo instead of the
 * wrapped image's, and keeps its own crop rectangle. Crop rectangles are copied on the way in and
 * on the way out, and are clipped to the reported size. The crop field is read and written only
 * while holding mLock.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageInfo;

public final class CroppedImageProxy extends ForwardingImageProxy {

    /**
     * Guards mCropRect, so one thread can set the crop while another reads it.
     */
    public final Object mLock = new Object();
    @GuardedBy("mLock")
    public Rect mCropRect;
    public final int mWidth;
    public final int mHeight;
    public final ImageInfo mImageInfo;

    public CroppedImageProxy(@NonNull ImageProxy image, @NonNull ImageInfo imageInfo) {
        this(image, null, imageInfo);
    }

    // Reports the given size, or the wrapped image's size when none is given.
    public CroppedImageProxy(
            @NonNull ImageProxy image,
            @Nullable Size dstSize,
            @NonNull ImageInfo imageInfo) {
        super(image);

        if (dstSize == null) {
            mWidth = super.getWidth();
            mHeight = super.getHeight();
        } else {
            mWidth = dstSize.getWidth();
            mHeight = dstSize.getHeight();
        }
        mImageInfo = imageInfo;
    }

    @Override
    public void setCropRect(@Nullable Rect cropRect) {
        if (cropRect != null) {
            // Copies the rect so the caller's object is left unchanged. The copy is then clipped
            // to the reported bounds: for a 100x80 image, (-10,-10,50,50) becomes (0,0,50,50), and
            // a rect that lies wholly outside becomes empty.
            cropRect = new Rect(cropRect);
            if (!cropRect.intersect(0, 0, getWidth(), getHeight())) {
                cropRect.setEmpty();
            }
        }

        // A null crop is stored as null, which getCropRect treats as the whole image.
        synchronized (mLock) {
            mCropRect = cropRect;
        }
    }

    @Override
    @NonNull
    public Rect getCropRect() {
        synchronized (mLock) {
            if (mCropRect == null) {
                // With no crop set, the full reported area is returned, e.g. (0,0,640,480) for a
                // 640x480 size.
                return new Rect(0, 0, getWidth(), getHeight());
            } else {
                // Returns a copy so callers cannot change the stored crop without going through
                // setCropRect.
                return new Rect(mCropRect);
            }
        }
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    @NonNull
    public ImageInfo getImageInfo() {
        return mImageInfo;
    }
}
