/*
 * Base for server-side binder objects. The constructor registers the object under its descriptor,
 * and incoming transactions are routed to handleTransaction, which subclasses override. The
 * default returns false, marking the code as unhandled.
 */
package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user transaction code are offered to Binder first
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Rejects parcels lacking the matching interface token, such as one written by
            // obtainParcel.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransaction(code, data, reply, flags);
    }
}
