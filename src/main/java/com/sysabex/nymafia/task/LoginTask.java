/*
 * Logs a user in to Parse on a background thread and reports the outcome through an
 * IMafiaLoginListener. onPreExecute notifies the listener. doInBackground logs in, refreshes and
 * saves the user. onPostExecute reports success or failure on the UI thread.
 */
package com.sysabex.nymafia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.sysabex.nymafia.tasklisteners.IMafiaLoginListener;
import com.sysabex.nymafia.util.ParseMafiaUtils;
import com.sysabex.nymafia.util.PlayerData;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Login user to Parse asynchronously.
	 * 
	 */

	private String username;
	private String password;
	private Context context;
	/**
	 * Replaced by the ParseException message whenever the login steps throw one.
	 */
	private String errorMessage = "Failed to log-in.";
	private IMafiaLoginListener listener;
	
	public LoginTask(Context context, String username, String password, IMafiaLoginListener listener) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(listener != null) {
			listener.onLoginPreExecute();
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean succeeded = Boolean.FALSE;
		try {
			String parseUsername = new String(username.toString());
			String parsePassword = new String(password.toString());
	    	
	    	Log.e("Login", "Email: " + parseUsername);

	    	ParseUser user = ParseUser.logIn(parseUsername, parsePassword);
	    	// The user is refreshed before the local PlayerData check, so the extra refresh below
	    	// works on current server data.
	    	user.refresh();
	    	
	    	PlayerData playerData = new PlayerData(context);
	    	// ParseMafiaUtils.refreshUser runs only when PlayerData says the player is not already
	    	// logged in locally.
	    	if(!playerData.isLoggedIn()) {
	    		ParseMafiaUtils.refreshUser(context);
	    	}
			
	    	user.save();
			
	    	succeeded = true;
			
		} catch (ParseException e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		}
		return succeeded;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(listener != null) {
			if(result) {
				// The listener receives the username that was typed in, even though its parameter
				// is named email.
				listener.onSuccessfulLogin(username);
			} else {
				listener.onFailedLogin(errorMessage);
			}
			
		}
	}

}
