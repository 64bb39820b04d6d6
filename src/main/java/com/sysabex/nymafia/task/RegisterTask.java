/*
 * Creates a new Parse account on a background thread, with starting game values, and tells an
 * IMafiaRegisterListener whether sign-up worked. onPreExecute notifies the listener.
 * doInBackground builds the user and calls signUp. onPostExecute calls either the success callback
 * or onExceptionThrown.
 */
package com.sysabex.nymafia.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.sysabex.nymafia.bean.WeaponData;
import com.sysabex.nymafia.tasklisteners.IMafiaRegisterListener;

public class RegisterTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Register account to Parse asynchronously.
	 * 
	 */

	private String username;
	private String email;
	private String password;
	
	private IMafiaRegisterListener listener;
	
	public RegisterTask(String username, String email, String password, IMafiaRegisterListener listener) {
		this.username = username;
		this.email = email;
		this.password = password;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(listener != null) {
			listener.onRegisterPreExecute();
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean succeeded = Boolean.FALSE;
		
		try {
			ParseUser user = new ParseUser();
			user.setUsername(username);
			user.setPassword(password);
			user.setEmail(email);
			// A new account starts with 3 of 3 lives, 10 grenades and zero for every other counter
			// set here.
			user.put("diamonds", 0);
			user.put("rubies", 0);
			user.put("cash", 0);
			user.put("currentLife", 3);
			user.put("maxLife", 3);
			user.put("food", 0);
			user.put("shield", 0);
			user.put("strength", 0);
			user.put("grenades", 10);
			user.put("bullets", 0);
			user.put("slugs", 0);
			user.put("rounds", 0);
			// The weapon state is stored as a JSON string, not as structured Parse fields.
			user.put("weaponData", getDefaultWeaponDataJSON());
			user.signUp();
			succeeded = true;
		} catch (ParseException e) {
			// Any failure leaves succeeded false, and the exception's message is not passed on to
			// the listener.
			e.printStackTrace();
		}
		
		return succeeded;
	}
		
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(result) {
			if(listener != null) {
				listener.onSuccesfulRegistration();
			}
		} else {
			if(listener != null) {
				listener.onExceptionThrown();
			}
		}
	}
	
	private String getDefaultWeaponDataJSON() {
		// Gson serialises a freshly constructed WeaponData, so the defaults come from that class's
		// initial field values.
		return new Gson().toJson(new WeaponData());
	}

}
