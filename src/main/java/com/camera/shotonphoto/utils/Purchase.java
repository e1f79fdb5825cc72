package com.camera.shotonphoto.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it. mOriginalJson keeps the store's JSON text unchanged;
 * ClassRespond.availablecart reads these fields back from Gson's JSON of this object.
 */
public class Purchase {
    String mItemType;
    String mOrderId;
    String mPackageName;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;
    String mToken;
    String mOriginalJson;
    String mSignature;

    /**
     * Parses the store's purchase JSON (productId, purchaseTime, purchaseState, purchaseToken,
     * orderId, packageName). Invalid JSON throws JSONException.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

}
