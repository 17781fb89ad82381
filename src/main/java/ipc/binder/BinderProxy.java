/*
 * Wraps a remote IBinder for client calls: obtainParcel builds a request already stamped with the
 * interface descriptor, then transact sends it and hands back the reply.
 */
package ipc.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Always recycles data. On success the caller owns the returned reply and must recycle it; on
     * any failure the reply is recycled before rethrowing.
     */
    public final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply.
            reply.readException();
        } catch (RemoteException | RuntimeException exception) {
            reply.recycle();

            throw exception;
        } finally {
            data.recycle();
        }

        return reply;
    }

    public final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);

        return parcel;
    }
}
