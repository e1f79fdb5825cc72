package com.camera.shotonphoto.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * Null when the sku is not owned.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
