/*
 * Runs the login screen: it checks that both fields are filled, starts a LoginTask, and acts on
 * that task's callbacks through IMafiaLoginListener. The task first calls onLoginPreExecute, which
 * creates the progress dialog, and then calls onSuccessfulLogin or onFailedLogin. Registration and
 * password reset open their own activities and report back through onActivityResult, which tells
 * them apart by request code. A successful login or a skip stores the login state in PlayerData,
 * closes this screen and opens MainMenuActivity.
 */
package com.sysabex.nymafia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.game.MainMenuActivity;
import com.sysabex.nymafia.task.LoginTask;
import com.sysabex.nymafia.tasklisteners.IMafiaLoginListener;
import com.sysabex.nymafia.util.PlayerData;

@SuppressLint("InflateParams")
public class MafiaLoginActivity extends Activity implements OnClickListener, IMafiaLoginListener {
	
	/**
	 * Request codes for startActivityForResult; they must differ so onActivityResult can tell
	 * which child activity returned.
	 */
	private static final int REGISTER = 123;
	private static final int FORGOT_PASSWORD = 528;
	
	private TextView forgotPasswordTxt;
	private EditText usernameTxt, passwordTxt;
	private Button regBtn, loginBtn, skipBtn;
	/**
	 * Built from the application context in onCreate and used to save the login flag and name
	 * before leaving this screen.
	 */
	private PlayerData playerData;
	
	/**
	 * Created in onLoginPreExecute; while it is null, onSuccessfulLogin does nothing and
	 * onFailedLogin only shows the toast.
	 */
	private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, because window features have to be requested before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        playerData = new PlayerData(getApplicationContext());
        
        usernameTxt = (EditText) findViewById(R.id.username);
        passwordTxt = (EditText) findViewById(R.id.password);
        
        regBtn = (Button) findViewById(R.id.registerBtn);
        regBtn.setOnClickListener(this);
        
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        
        skipBtn = (Button) findViewById(R.id.skipBtn);
        skipBtn.setOnClickListener(this);
        
        forgotPasswordTxt = (TextView) findViewById(R.id.forgotPassword);
        // ORs the underline flag into the current flags so the TextView's other paint flags are
        // kept.
        forgotPasswordTxt.setPaintFlags(forgotPasswordTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordTxt.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loginBtn) {
			String email = usernameTxt.getText().toString();
			String password = passwordTxt.getText().toString();
			
			// Only empty fields are rejected here: a single space in either box is long enough to
			// start a LoginTask.
			if(email.length() > 0 && password.length() > 0) {
				// This activity is passed twice, first as the context and then as the listener
				// that receives the pre-execute, success and failure callbacks.
				new LoginTask(this, email, password, this).execute();
			}
			else
				Toast.makeText(getApplicationContext(), "Please fill up fields properly", Toast.LENGTH_SHORT).show();
		}
		else if (v.getId() == R.id.registerBtn) {
			Intent intent = new Intent(this, MafiaRegisterActivity.class);
			// On RESULT_OK, onActivityResult logs in with the username and password extras the
			// register screen sends back.
			startActivityForResult(intent, REGISTER);
		}
		else if (v.getId() == R.id.skipBtn)
			showSkipDialog();
		else if(v.getId() == R.id.forgotPassword) {
			Intent intent = new Intent(this, MafiaResetPasswordActivity.class);
			startActivityForResult(intent, FORGOT_PASSWORD);
		}
	}
	
	/**
	 * Reuses the buy-health dialog layout: purchaseBtn becomes the PROCEED button and itemHeader
	 * holds the warning text.
	 */
	private void showSkipDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(R.layout.dialog_buy_health, null);
				Button skipBtn = (Button) view.findViewById(R.id.purchaseBtn);
				Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
				TextView warningTxt = (TextView) view.findViewById(R.id.itemHeader);
				warningTxt.setText("WARNING: Collected player stats, items, cash, rubies, and diamonds will not be saved throughout devices if you play without an account. Purchasing diamonds will also be disabled. However, you can just log-in anytime from the Character Screen. Are you sure you want to proceed?");
				
				AlertDialog.Builder build = new AlertDialog.Builder(MafiaLoginActivity.this);
				build.setView(view);
				build.setTitle(null);
				final AlertDialog dialog = build.create();
				// Sets zero spacing on every side, so the inflated layout fills the dialog with no
				// added padding.
				dialog.setView(view, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				skipBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Marks the player as not logged in before the main menu opens. finish()
						// comes before startActivity, so Back from the menu does not return to
						// this screen.
						playerData.setLoggedIn(false);
						finish();
						startActivity(new Intent(MafiaLoginActivity.this, MainMenuActivity.class));
					}
				});
				
				skipBtn.setText("PROCEED");
				dialog.show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful registration, a login starts at once with the credentials returned in
		// the result Intent. Any other result code, such as the user pressing Back, is ignored.
		if(requestCode == REGISTER && resultCode == RESULT_OK) {
			String password = data.getStringExtra("password");
			String username = data.getStringExtra("username");
			new LoginTask(this, username, password, this).execute();
		} else if(requestCode == FORGOT_PASSWORD && resultCode == RESULT_OK) {
			// MafiaResetPasswordActivity sets RESULT_OK only after its reset task reports success,
			// so this notice appears only in that case.
			showForgotPasswordDialog();
		}
	}
	
	private void showForgotPasswordDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(R.layout.dialog_error, null);
				TextView error = (TextView) view.findViewById(R.id.errorTxt);
				error.setText("A reset password link has been sent to your e-mail.");
				Button okBtn = (Button) view.findViewById(R.id.okBtn);
				
				AlertDialog.Builder build = new AlertDialog.Builder(MafiaLoginActivity.this);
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

	@Override
	public void onLoginPreExecute() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("Logging in...");
		dialog.setTitle(null);
		// Not cancelable, so the user cannot dismiss it; only the success or failure callback
		// closes it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onSuccessfulLogin(String username) {
		// The session is stored only if onLoginPreExecute ran first and created the dialog. The
		// username passed back by the task is saved as the player's name.
		if(dialog != null) {
			dialog.dismiss();
			playerData.setLoggedIn(true);
			playerData.saveName(username);
			finish();
			startActivity(new Intent(MafiaLoginActivity.this, MainMenuActivity.class));
		}
	}

	@Override
	public void onFailedLogin(String message) {
		if(dialog != null)
			dialog.dismiss();
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
