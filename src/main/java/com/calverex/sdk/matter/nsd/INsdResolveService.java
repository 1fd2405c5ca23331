/*
 * Binder plumbing for a two-method remote service. A client turns the service's IBinder into this
 * interface with Stub.asInterface, which yields the Stub itself in the same process and a Proxy
 * otherwise. The Proxy flattens each call into a Parcel under a transaction code, and
 * Stub.onTransact unpacks it and invokes the real method. Both sides must agree on DESCRIPTOR, the
 * codes and the order of the values written, so changing only one side breaks every call.
 */
package com.calverex.sdk.matter.nsd;

import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written as aidl would generate it) of NsdResolveService: resolve a DNS-SD
 * service in the service's process, and destroy that process.
 */
public interface INsdResolveService extends IInterface {

    void destroy() throws RemoteException;

    void resolve(NsdServiceInfo serviceInfo, IResolveListener resolveListener) throws RemoteException;

    abstract class Stub extends Binder implements INsdResolveService {
        private static final String DESCRIPTOR = "com.calverex.sdk.matter.nsd.INsdResolveService";
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and the Proxy and onTransact must map each
         * method to the same value.
         */
        static final int TRANSACTION_resolve = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INsdResolveService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process, queryLocalInterface returns the Stub, so calls go
            // straight to it without any parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INsdResolveService) {
                return (INsdResolveService) local;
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
                // Answering INTERFACE_TRANSACTION lets a caller read the descriptor to check what
                // this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_destroy:
                    // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR,
                    // which the Proxy always writes first.
                    data.enforceInterface(DESCRIPTOR);
                    destroy();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resolve: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether a NsdServiceInfo follows: 0 means null, and any
                    // other value means a parcelled object. The Proxy writes 1 or 0 to match.
                    NsdServiceInfo info = data.readInt() != 0 ? NsdServiceInfo.CREATOR.createFromParcel(data) : null;
                    // The listener crosses as a strong binder and is wrapped back into an
                    // IResolveListener, or null if none was sent.
                    IResolveListener listener = IResolveListener.Stub.asInterface(data.readStrongBinder());
                    resolve(info, listener);
                    // The Proxy reads this marker with readException, which would instead rethrow
                    // an exception written by the service side.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INsdResolveService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so transact blocks until the service side
                    // has run destroy.
                    remote.transact(TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resolve(NsdServiceInfo serviceInfo, IResolveListener resolveListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (serviceInfo != null) {
                        data.writeInt(1);
                        serviceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is sent as a null binder, which asInterface on the receiving
                    // side turns back into null.
                    data.writeStrongBinder(resolveListener != null ? resolveListener.asBinder() : null);
                    remote.transact(TRANSACTION_resolve, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
