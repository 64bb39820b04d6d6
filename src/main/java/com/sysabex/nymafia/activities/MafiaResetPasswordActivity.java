/*
 * Asks for a username or email and, when the network is available, runs ResetPasswordTask with
 * this activity as its IResetPasswordListener. The progress dialog made in onResetPreExecute is
 * closed by either the success callback or the error callback. On success the activity finishes
 * with RESULT_OK, which tells the login screen to show its notice. On failure it stays open and
 * shows the message in an error dialog.
 */
package com.sysabex.nymafia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.task.ResetPasswordTask;
import com.sysabex.nymafia.tasklisteners.IResetPasswordListener;
import com.sysabex.nymafia.util.NetworkUtil;

@SuppressLint("InflateParams")
public class MafiaResetPasswordActivity extends Activity implements OnClickListener, IResetPasswordListener {
	
	private EditText resetTxt;
	private Button resetBtn;
	private ProgressDialog progressDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_password);
        
        resetTxt = (EditText) findViewById(R.id.resetTxt);
        
        resetBtn = (Button) findViewById(R.id.resetPasswordBtn);
        resetBtn.setOnClickListener(this);
        
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.resetPasswordBtn) {
			String info = resetTxt.getText().toString();
			
			// Connectivity is checked before the input, so with no network the user sees the
			// connection message even if the field is empty.
			if(NetworkUtil.isNetworkAvailable(this)) {
				if(info.length() > 0)
					new ResetPasswordTask(info, this).execute();
				else
					Toast.makeText(this, "Input your username or email to reset your password.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Internet connection is required.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResetPreExecute() {
		// Created fresh on each reset attempt; the null checks in both callbacks cover the case
		// where this method has not yet run.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onResetPassword() {
		if(progressDialog != null)
			progressDialog.dismiss();
		// If the user leaves with Back instead, the result stays RESULT_CANCELED and the login
		// screen shows nothing.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onExceptionThrown(final String message) {
		if(progressDialog != null)
			progressDialog.dismiss();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(R.layout.dialog_error, null);
				TextView error = (TextView) view.findViewById(R.id.errorTxt);
				error.setText(message);
				Button okBtn = (Button) view.findViewById(R.id.okBtn);
				
				AlertDialog.Builder build = new AlertDialog.Builder(MafiaResetPasswordActivity.this);
				build.setView(view);
				build.setTitle(null);
				final AlertDialog dialog = build.create();
				dialog.setView(view, 0, 0, 0, 0);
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
