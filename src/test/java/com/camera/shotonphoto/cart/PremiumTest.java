/*
 * Tests the premium gate ClassRespond.add(), which must be false when the store cannot be reached
 * and otherwise true only for a finished purchase of the paid product. purchase() builds a
 * Gson-serialised Purchase whose store JSON changes only in product id and purchase state, and
 * availablecart hands it to ClassRespond, which setUp has initialised.
 */
package com.camera.shotonphoto.cart;

import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.utils.Purchase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void setUp() {
        ClassRespond.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void purchaseThroughUnavailableStoreStaysUnpaidAndShowsFailure() {
        AddCartItem a = Robolectric.setupActivity(AddCartItem.class);
        // Under Robolectric no store is reachable, so setup leaves the gate closed, keeps the
        // screen open and shows a toast that contains "unavailable".
        assertFalse(ClassRespond.add());
        assertFalse(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unavailable"));
    }

    private static String purchase(String productId, int state) throws Exception {
        // The tests below show that state 0 is accepted and state 1 is not, and the product id
        // must match exactly.
        String store = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.camera.shotonphoto\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":1500000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"tok\"}";
        return new Gson().toJson(new Purchase("inapp", store, "sig"));
    }

    @Test
    public void premiumGateAcceptsOnlyAFinishedPurchaseOfThePaidItem() throws Exception {
        // Three cases in order: a wrong product with state 0 fails, the paid product with state 1
        // fails, and only the paid product with state 0 passes.
        ClassRespond.availablecart(purchase("com.other.item", 0), null);
        assertFalse(ClassRespond.add());
        ClassRespond.availablecart(purchase("com.camera.shotonphotopaid", 1), null);
        assertFalse(ClassRespond.add());
        ClassRespond.availablecart(purchase("com.camera.shotonphotopaid", 0), null);
        assertTrue(ClassRespond.add());

    }
}
