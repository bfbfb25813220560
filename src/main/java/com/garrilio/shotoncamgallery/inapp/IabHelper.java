/*
 * Handles one in-app purchase at a time against the store's billing service. startSetup binds the
 * service, and its answer comes back later through onServiceConnected, which stores mService;
 * launchPurchaseFlow needs that reference. launchPurchaseFlow saves the request code and listener,
 * and the activity passes its onActivityResult on to handleActivityResult. That method matches the
 * request code, clears the listener, and reports one result: a verified Purchase, a cancel, or an
 * error code. Negative codes belong to this class, so they never clash with the store's codes,
 * which are zero or positive.
 */
package com.garrilio.shotoncamgallery.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Buys in-app products through the store's billing service: binds it, asks it for a buy intent,
 * starts the purchase screen, and checks the screen's answer against the app's public key.
 */
public class IabHelper {
    /**
     * Only 0 means success; IabResult.isSuccess compares against this value.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String ITEM_TYPE_INAPP = "inapp";

    Context mContext;
    String mSignatureBase64;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    int mRequestCode;
    /**
     * Set just before the purchase screen starts and cleared when its result is handled, so it
     * marks whether a purchase is still waiting.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the service binding does not depend on the activity
        // that created the helper.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** Binds the billing service and reports whether it supports in-app products. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // mService stays null until this callback runs, which happens some time after
                // startSetup returns.
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Any code other than 0 is passed to the listener as a failure, with the
                    // store's code left unchanged.
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing is not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clears the reference when the service goes away; a purchase started after that
                // needs setup to run again.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Sets the package on the bind intent so that only the store app itself can answer it.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // When bindService returns false, onServiceConnected never runs, so this is the only
            // answer the listener gets, with code 3.
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Asks the service for a buy intent and starts the purchase screen for requestCode; its
     * answer comes back through handleActivityResult. A refusal goes to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            // Uses mService, so a successful startSetup must come first.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // A store refusal is reported right away, and no request code or listener is
                // stored.
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Both are stored before the screen starts, so a result that comes back can be matched
            // to this purchase.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // An empty fill-in intent and zero flags leave the store's intent as it is.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        }
    }

    /**
     * Takes the purchase screen's answer. Returns false when the request code is not the
     * purchase's; otherwise reports the result to the purchase listener and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for some other request, or one after the listener was already used, is not
        // handled here, so the caller can handle it instead.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback, so each purchase is reported only once even if a second
        // result arrives.
        mPurchaseListener = null;
        // A missing extra counts as success, so resultCode decides. For example, RESULT_OK with
        // null data skips the first branch, is not a cancel, and reaches the last branch as
        // IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        int responseCode = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode == Activity.RESULT_OK && data != null && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // Both extras are needed, because the signature is checked over the exact purchase
            // data string.
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in the answer."), null);
            } else if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
            } else {
                try {
                    // Purchase parses the data as JSON, so a string that verifies but is not JSON
                    // ends as IABHELPER_BAD_RESPONSE.
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), new Purchase(purchaseData, dataSignature));
                } catch (JSONException e) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            // A store error code from the answer is passed on unchanged; if the code is 0 but the
            // result is not OK, the answer becomes -1006.
            listener.onIabPurchaseFinished(new IabResult(responseCode != BILLING_RESPONSE_RESULT_OK ? responseCode
                    : IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Purchase failed."), null);
        }
        return true;
    }

    /** True only when the signature is the app's key's SHA1withRSA signature of the data. */
    boolean verifyPurchase(String signedData, String signature) {
        try {
            // Any failure, from a bad key or signature encoding to a missing algorithm, falls into
            // the catch below and counts as not verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
