/*
 * Client-side binder proxy for a remote loader interface. Both calls write a target object, a
 * string, an int and a second object into a parcel, send it under their own transaction code, and
 * wrap the strong binder in the reply as a RemoteObject.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderV2Proxy extends BaseProxy {
    public DynamiteLoaderV2Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final RemoteObject exchangeBinders2(RemoteObject target, String name, int number, RemoteObject extra) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, target);
        data.writeString(name);
        data.writeInt(number);
        ParcelHelper.writeInterface(data, extra);
        // Transaction code 2; the write order above (target, name, number, extra) is the layout
        // the receiving side must read back.
        Parcel reply = transactAndReadReply(2, data);
        RemoteObject result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject exchangeBinders3(RemoteObject target, String name, int number, RemoteObject extra) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, target);
        data.writeString(name);
        data.writeInt(number);
        ParcelHelper.writeInterface(data, extra);
        // Same parcel layout as exchangeBinders2, sent under transaction code 3; the reply is
        // recycled only after its binder has been read.
        Parcel reply = transactAndReadReply(3, data);
        RemoteObject result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
