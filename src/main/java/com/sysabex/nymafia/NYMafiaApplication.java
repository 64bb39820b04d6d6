package com.sysabex.nymafia;

import android.app.Application;

import com.parse.Parse;
import com.sysabex.nymafia.util.Constants;

/**
 * Starts the program: initializes Parse with the keys from Constants and the server address from
 * the parse_server setting, before any activity runs.
 */
public class NYMafiaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(Constants.PARSE_APPLICATION_ID)
				.clientKey(Constants.PARSE_CLIENT_KEY)
				.server(getString(R.string.parse_server))
				.build());
	}
}
