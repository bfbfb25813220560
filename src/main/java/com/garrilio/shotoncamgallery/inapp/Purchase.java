package com.garrilio.shotoncamgallery.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A verified purchase: the store's purchase data (JSON) and its signature.
 */
public class Purchase {
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }
}
