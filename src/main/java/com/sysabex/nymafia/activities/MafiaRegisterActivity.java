/*
 * Registers a new account from three typed fields and reports the outcome through the listener
 * callbacks that RegisterTask calls. A click on the register button checks the network first and
 * then that no field is empty, and only then starts the task with this activity as its listener.
 * The pre-execute callback creates the progress dialog. The success and failure callbacks dismiss
 * it, so they rely on that earlier step and tolerate its absence. Success returns the typed
 * username and password as the activity result and closes the screen, while a failure keeps the
 * screen open behind an error dialog.
 */
package com.sysabex.nymafia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.task.RegisterTask;
import com.sysabex.nymafia.tasklisteners.IMafiaRegisterListener;
import com.sysabex.nymafia.util.NetworkUtil;

/**
 * Makes a new account. On success the login screen gets the username and password back and logs
 * the new player in; on failure the screen stays so the player can change the input.
 */
@SuppressLint("InflateParams")
public class MafiaRegisterActivity extends Activity implements OnClickListener, IMafiaRegisterListener {

	/**
	 * Read again on success, so the result carries whatever the fields hold at that moment.
	 */
	private EditText usernameTxt;
	private EditText emailTxt;
	private EditText passwordTxt;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		usernameTxt = (EditText) findViewById(R.id.username);
		emailTxt = (EditText) findViewById(R.id.email);
		passwordTxt = (EditText) findViewById(R.id.password);

		Button registerBtn = (Button) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This activity listens only to the register button, but the id check guards against other
		// views being wired to it.
		if(v.getId() == R.id.registerBtn) {
			String username = usernameTxt.getText().toString();
			String email = emailTxt.getText().toString();
			String password = passwordTxt.getText().toString();

			// The network is checked before the fields, so an offline player sees the connection
			// toast even when the fields are empty.
			if(NetworkUtil.isNetworkAvailable(this)) {
				// Only emptiness is rejected: a username of "   " passes, and the email is not
				// checked for form.
				if(username.length() > 0 && email.length() > 0 && password.length() > 0)
					new RegisterTask(username, email, password, this).execute();
				else
					Toast.makeText(this, "Please fill up fields properly", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Internet connection is required.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRegisterPreExecute() {
		// Created here rather than in onCreate, so the dismiss calls below find null if the task
		// never reached this step.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onSuccesfulRegistration() {
		if(progressDialog != null)
			progressDialog.dismiss();
		Intent data = new Intent();
		data.putExtra("username", usernameTxt.getText().toString());
		data.putExtra("password", passwordTxt.getText().toString());
		// The launching screen receives RESULT_OK together with the credentials in the extras
		// "username" and "password".
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onExceptionThrown() {
		showError("Registration failed. Please try again.");
	}

	@Override
	public void onDuplicateUsername() {
		showError("Username is already taken.");
	}

	/**
	 * Both failure callbacks end here, so each failure closes the progress dialog before the error
	 * shows.
	 */
	private void showError(final String message) {
		if(progressDialog != null)
			progressDialog.dismiss();

		// runOnUiThread runs at once on the main thread and posts otherwise, so building the
		// dialog works from whichever thread calls the listener.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(R.layout.dialog_error, null);
				TextView error = (TextView) view.findViewById(R.id.errorTxt);
				error.setText(message);
				Button okBtn = (Button) view.findViewById(R.id.okBtn);

				AlertDialog.Builder build = new AlertDialog.Builder(MafiaRegisterActivity.this);
				build.setView(view);
				build.setTitle(null);
				final AlertDialog dialog = build.create();
				// Zero spacing removes the default padding AlertDialog puts around a custom view.
				dialog.setView(view, 0, 0, 0, 0);
				// The dialog can be closed by the OK button or by touching outside it.
				dialog.setCanceledOnTouchOutside(true);

				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
	}
}
