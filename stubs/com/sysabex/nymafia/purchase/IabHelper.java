// Stand-in for Google Play's in-app billing helper: the billing service is not rebuilt here.
// Set-up succeeds, the inventory holds no purchase, and every purchase flow ends unpaid.
package com.sysabex.nymafia.purchase;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Answers whether the player paid for a SKU; here nobody pays. */
	interface Billing {
		boolean pay(String sku);
	}

	static Billing billing = sku -> false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed;

	/**
	 * Context and key are ignored, so no purchase signature is checked; Google's sample helper
	 * verifies purchase signatures with this key.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		handler.post(() -> {
			if (!disposed)
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		handler.post(() -> {
			if (billing.pay(sku))
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
			else
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(() -> listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())));
	}

	/**
	 * Always false here; Google's sample helper returns true once it has handled the result for
	 * its own purchase request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void flagEndAsync() {
	}

	public void dispose() {
		disposed = true;
	}
}
