/*
 * Rebuilds review info from a Parcel. It first reads a PendingIntent using ReviewInfo's class
 * loader, then an int in which any nonzero value means true. The reads must follow the order in
 * which the parcel was written.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PendingIntent readParcelable = (PendingIntent) parcel.readParcelable(ReviewInfo.class.getClassLoader());
        boolean flag = parcel.readInt() != 0;
        return new ReviewInfoData(readParcelable, flag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ReviewInfo[size];
    }
}
