/*
 * Sends a Parse password-reset email for a value that may be either a username or an email
 * address, and reports the result to an IResetPasswordListener. doInBackground tries a username
 * match first and then an email match. onPostExecute reports success, or reports the error text.
 */
package com.sysabex.nymafia.task;

import java.util.List;

import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sysabex.nymafia.tasklisteners.IResetPasswordListener;

public class ResetPasswordTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Reset Password asynchronously.
	 * 
	 */

	private String emailOrUsername;
	/**
	 * Stays at this text when neither query finds a user, so the listener gets it for the no-match
	 * case as well as for any exception that has no message of its own.
	 */
	private String errorMessage = "Unexpected error.";
	
	private IResetPasswordListener listener;
	
	public ResetPasswordTask(String emailOrUsername, IResetPasswordListener listener) {
		this.emailOrUsername = emailOrUsername;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(listener != null) {
			listener.onResetPreExecute();
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean succeeded = Boolean.FALSE;
		
		try {
			ParseQuery<ParseUser> query = ParseUser.getQuery();
			query.whereEqualTo("username", emailOrUsername);
			// The username query is tried first, so input such as "alice" that matches a username
			// resets the password for that user's stored email.
			List<ParseUser> list = query.find();
			if(list.size() > 0) {
				// getFirst runs the same query a second time to get the matching user object.
				ParseObject obj = query.getFirst();
				String email = obj.getString("email");
				ParseUser.requestPasswordReset(email);
				succeeded = true;
			} else {
				query = ParseUser.getQuery();
				query.whereEqualTo("email", emailOrUsername);
				list = query.find();
				if(list.size() > 0) {
					// Here the input is the email itself, so it is passed to the reset request
					// unchanged.
					ParseUser.requestPasswordReset(emailOrUsername);
					succeeded = true;
				} else {
					succeeded = false;
				}
			}
		} catch (ParseException e) {
			errorMessage = e.getMessage();
		}
		
		return succeeded;
	}
		
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(listener != null) {
			if(result) {
				listener.onResetPassword();
			} else {
				listener.onExceptionThrown(errorMessage);
			}
		}
	}
}
