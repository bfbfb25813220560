/**
 * Stand-in for the store's in-app billing AIDL interface (the store's billing service is not rebuilt
 * here). Stub.asInterface hands back one shared stand-in store, whatever the binder, that answers as
 * for an unpaid user; only a test's own call to Stub.setOwnedForTest marks a product as owned.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final int RESULT_OK = 0;
        private static final int RESULT_BILLING_UNAVAILABLE = 3;
        private static final int RESULT_ITEM_ALREADY_OWNED = 7;

        private static final Set<String> OWNED_SKUS = new HashSet<>();
        private static Store store;

        public static IInAppBillingService asInterface(IBinder obj) {
            synchronized (OWNED_SKUS) {
                if (store == null) {
                    store = new Store();
                }
                return store;
            }
        }

        /** For tests only: the store answers that this product is already owned. */
        public static void setOwnedForTest(String sku) {
            synchronized (OWNED_SKUS) {
                OWNED_SKUS.add(sku);
            }
        }

        /** For tests only: forgets every product set owned. */
        public static void resetForTest() {
            synchronized (OWNED_SKUS) {
                OWNED_SKUS.clear();
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Store extends Stub {

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle result = new Bundle();
                boolean owned;
                synchronized (OWNED_SKUS) {
                    owned = OWNED_SKUS.contains(sku);
                }
                if (owned) {
                    result.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                    return result;
                }
                Context context = ActivityThread.currentApplication();
                Intent intent = new Intent("com.android.vending.billing.PURCHASE");
                intent.setPackage("com.android.vending");
                intent.putExtra("sku", sku);
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putParcelable("BUY_INTENT",
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                return result;
            }
        }
    }
}
