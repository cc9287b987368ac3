/*
 * Parcelable.Creator that rebuilds a SettingsParcel from a Parcel in SafeParcel layout. It reads
 * the object header to find the end offset, then walks the tagged fields by id until that offset
 * is reached.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SettingsParcelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned offset marks where this object ends, and the loop never reads past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder binder = null;
        String name = null;
        // Absent fields keep these defaults: a null name and binder, and both flags false.
        boolean secondFlag = false;
        boolean firstFlag = false;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                // Unknown ids are skipped using the size in their header, so extra fields from a
                // newer writer do not break parsing.
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1:
                name = SafeParcelReader.createString(parcel, header);
                break;

            case 2:
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;

            case 3:
                firstFlag = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 4:
                secondFlag = SafeParcelReader.readBoolean(parcel, header);
                break;
            }
        }
        // This check fails if reading stopped anywhere other than the computed end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field 3 becomes the constructor's third argument and field 4 the fourth, regardless of
        // their order in the parcel.
        return new SettingsParcel(name, binder, firstFlag, secondFlag);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The returned array holds i null entries.
        return new SettingsParcel[i];
    }
}
