/*
 * Carries a resolve outcome across a binder boundary. asInterface hands back the Stub itself when
 * the binder lives in the same process, and a Proxy otherwise. The Proxy writes the interface
 * token, a presence flag, the optional NsdServiceInfo and, for failures, the error code into a
 * Parcel, then makes a blocking transact. Stub.onTransact checks the token, reads the fields back
 * in that order and calls the subclass's implementation. Both sides must agree on the descriptor,
 * the two transaction codes and this field order.
 */
package com.calverex.sdk.matter.nsd;

import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written as aidl would generate it) through which NsdResolveService, in its
 * own process, hands a resolve result back to NsdResolver.
 */
public interface IResolveListener extends IInterface {

    void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) throws RemoteException;

    void onServiceResolved(NsdServiceInfo serviceInfo) throws RemoteException;

    abstract class Stub extends Binder implements IResolveListener {
        private static final String DESCRIPTOR = "com.calverex.sdk.matter.nsd.IResolveListener";
        /**
         * Codes start at FIRST_CALL_TRANSACTION so they never collide with the system codes that
         * the default branch passes on to Binder.
         */
        static final int TRANSACTION_onResolveFailed = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onServiceResolved = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object, so no parceling happens within one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IResolveListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResolveListener) {
                return (IResolveListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query that binder clients use to learn which interface
                // sits behind a binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResolveFailed: {
                    // enforceInterface throws SecurityException when the token the Proxy wrote is
                    // not this descriptor, so a parcel meant for another interface is never read
                    // as this one.
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is writeInfo's flag: 0 means the caller passed null and no
                    // NsdServiceInfo follows.
                    NsdServiceInfo info = data.readInt() != 0 ? NsdServiceInfo.CREATOR.createFromParcel(data) : null;
                    int errorCode = data.readInt();
                    onResolveFailed(info, errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onServiceResolved: {
                    data.enforceInterface(DESCRIPTOR);
                    NsdServiceInfo info = data.readInt() != 0 ? NsdServiceInfo.CREATOR.createFromParcel(data) : null;
                    onServiceResolved(info);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IResolveListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeInfo(data, serviceInfo);
                    data.writeInt(errorCode);
                    // Flags 0 make the call two-way: transact waits until the Stub has handled it,
                    // and readException then rethrows anything the other side reported.
                    remote.transact(TRANSACTION_onResolveFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeInfo(data, serviceInfo);
                    remote.transact(TRANSACTION_onServiceResolved, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Writes 1 followed by the info's own parcel form, or just 0 for null; onTransact reads
         * this flag before anything else.
         */
        static void writeInfo(Parcel data, NsdServiceInfo info) {
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }
    }
}
