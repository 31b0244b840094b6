// Stand-in for Google Play's billing service interface, IInAppBillingService (version 3), which is
// not served: the calls that the billing client makes, and a Stub for an in-process service.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService
    {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        // The service's binder is in this process, so it is its own interface.
        public static IInAppBillingService asInterface(IBinder binder)
        {
            return null != binder ? (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR) : null;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }
}
