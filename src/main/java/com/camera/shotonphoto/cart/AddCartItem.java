/*
 * Builds its screen in code and starts the purchase as soon as billing setup finishes, with no
 * button in between. The helper is created in onCreate, gets the purchase result back through
 * onActivityResult and is disposed in onDestroy. A success goes through mPurchaseFinishedListener
 * into ClassRespond and closes the screen, while any failure text lands in mTextMessage and a
 * toast.
 */
package com.camera.shotonphoto.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.BuildConfig;
import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.utils.IabHelper;
import com.camera.shotonphoto.utils.IabResult;
import com.camera.shotonphoto.utils.Purchase;
import com.google.gson.Gson;

/**
 * Premium screen: offers BuildConfig.CART_ITEM through the billing helper. Only a finished
 * purchase reaches ClassRespond; a failed setup or purchase shows the store's message and leaves
 * premium locked.
 */
public class AddCartItem extends AppCompatActivity {

    /**
     * Request code given to launchPurchaseFlow; the helper matches the returned result against it
     * when onActivityResult hands that result over.
     */
    private static final int RC_REQUEST = 10001;
    private IabHelper mIabHelper;
    private TextView mTextMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels, truncated by the cast: density 2.0 gives 32, density 1.5 gives 24.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText(R.string.inapp_shot_on_msg);
        title.setTextSize(18);
        mTextMessage = new TextView(this);
        mTextMessage.setPadding(0, padding, 0, 0);
        layout.addView(title);
        layout.addView(mTextMessage);
        setContentView(layout);

        // Init comes before cartvalue(), the first other ClassRespond call here, in the same order
        // SplashActivity uses.
        ClassRespond.init(this);
        mIabHelper = new IabHelper(this, ClassRespond.cartvalue());
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // The listener field is already set here, because field initializers run when
                    // the activity is constructed, before onCreate.
                    mIabHelper.launchPurchaseFlow(AddCartItem.this, BuildConfig.CART_ITEM, RC_REQUEST, mPurchaseFinishedListener, "");
                } else {
                    showMessage(result.getMessage());
                }
            }
        });
    }

    /**
     * Stores a finished purchase as MainActivity's inventory listener does, then closes.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A null purchase counts as a failure even when the result reports success, so the
            // ClassRespond calls below never get a null purchase.
            if (result.isFailure() || purchase == null) {
                showMessage(result.getMessage());
                return;
            }
            // The order id is stored first, then the Gson form of the purchase; finish() runs only
            // after both.
            ClassRespond.cartid(purchase.getOrderId());
            ClassRespond.availablecart(new Gson().toJson(purchase), AddCartItem.this);
            finish();
        }
    };

    private void showMessage(String message) {
        mTextMessage.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once onDestroy has nulled the helper, or when the helper does not claim this request,
        // the result goes to the default handling.
        if (mIabHelper == null || !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after dispose lets onActivityResult tell that the helper is gone.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }
}
