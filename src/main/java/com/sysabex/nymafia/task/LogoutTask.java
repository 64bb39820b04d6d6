/*
 * Logs the player out on a worker thread between two listener notifications on the main thread.
 * The pre-execute step announces the start, the background step ends the Parse session and resets
 * the local player data, and the post-execute step reports the finish.
 */
package com.sysabex.nymafia.task;

import android.content.Context;
import android.os.AsyncTask;

import com.parse.ParseUser;
import com.sysabex.nymafia.tasklisteners.IMafiaLogoutListener;
import com.sysabex.nymafia.util.PlayerData;

public class LogoutTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Log out of Parse and reset the local player data asynchronously.
	 */

	private Context context;
	private IMafiaLogoutListener listener;

	public LogoutTask(Context context, IMafiaLogoutListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A null listener is allowed, and the logout still runs silently.
		if(listener != null) {
			listener.onLogoutPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		ParseUser.logOut();
		new PlayerData(context).logout();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(listener != null) {
			listener.onLogoutFinished();
		}
	}
}
