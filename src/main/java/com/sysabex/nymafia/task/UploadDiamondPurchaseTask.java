/*
 * Records a diamond purchase as a Parse "DiamondPurchase" object for the current user on a
 * background thread. The amount can be given either in the constructor or through
 * setDiamondsPurchased, but it must be set before execute(), because onPreExecute already reports
 * it to the listener.
 */
package com.sysabex.nymafia.task;

import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.sysabex.nymafia.tasklisteners.IDiamondPurchaseListener;

public class UploadDiamondPurchaseTask extends AsyncTask<Void, Void, Void> {

	private static final String PARSE_PURCHASE_CLASS = "DiamondPurchase";
	private static final String PARSE_DIAMONDS_PURCHASED = "amount";
	private static final String PARSE_USERNAME = "username";
	/**
	 * Stays 0 if the listener-only constructor is used and setDiamondsPurchased is never called.
	 */
	private int diamonds = 0;
	private IDiamondPurchaseListener listener;
		
	public UploadDiamondPurchaseTask(int diamondsPurchased, IDiamondPurchaseListener listener) {
		this.diamonds = diamondsPurchased;
		this.listener = listener;
	}
        
	public UploadDiamondPurchaseTask(IDiamondPurchaseListener listener) {
		this.listener = listener;
	}
        
	public void setDiamondsPurchased(int amount) {
		this.diamonds = amount;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(this.listener != null) {
			this.listener.onPurchasePreExecute(this.diamonds);
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			ParseObject object = new ParseObject(PARSE_PURCHASE_CLASS);
			object.put(PARSE_DIAMONDS_PURCHASED, this.diamonds);
			object.put(PARSE_USERNAME, ParseUser.getCurrentUser().getUsername());
			
			// The record copies the current user's ACL, so it gets the same access rules as that
			// user.
			object.setACL(ParseUser.getCurrentUser().getACL());
			
			object.save();
		} catch (ParseException e) {
			e.printStackTrace();
			if(this.listener != null) {
				// This callback runs on the background thread, not the UI thread.
				this.listener.onExceptionThrown();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if(this.listener != null) {
			// Called whenever a listener is set, with the amount recorded.
			this.listener.onPurchaseCompleted(this.diamonds);
		}
	}
}
