/*
 * Login screen that records the screen size in the DeviceBean singleton, then compares the typed
 * password with the stored car password. On a match it launches CarGuardActivity in a new task and
 * finishes itself; otherwise it shows an error dialog. Cancel just finishes.
 */
package com.lorberio.Eagleeye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.DeviceBean;
import com.lorberio.carguard.tools.IntentTool;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Util.Log("LoginActivity::onCreate Enter");
		} catch (IOException e) {
		}
		setContentView(R.layout.login);
		// 初始化手机设备宽高度
		initiationDevice();
		final Button okBtn = (Button) findViewById(R.id.B_login_ok);
		Button cancelBtn = (Button) findViewById(R.id.B_login_cancel);
		final EditText editText = (EditText) findViewById(R.id.ET_login);
		okBtn.setText("Acceder");
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Util.Log("LoginActivity::onClick Enter");
				} catch (IOException e) {
				}
				String inputPassword = editText.getText().toString();
				String apPassword = PreferenceUtil.getCarPassword(LoginActivity.this);
				Log.v("log", "apPassword loaded");
				// Exact, case-sensitive match against the stored password; any difference,
				// including extra spaces, shows the error dialog.
				if (inputPassword.equals(apPassword)) {
					IntentTool.launchActivity(LoginActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK, CarGuardActivity.class);
					// Finishing the login screen means Back from CarGuardActivity does not return
					// to it.
					LoginActivity.this.finish();
				} else {
					new AlertDialog.Builder(LoginActivity.this).setMessage(R.string.password_incorrect).show();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});

	}

	/**
	 * Saves the default display's width and height into the shared DeviceBean; the logged mode is
	 * read back from DeviceBean after both sizes are set.
	 */
	private void initiationDevice() {
		try {
			Util.Log("LoginActivity::initiationDevice Enter");
		} catch (IOException e) {
		}
		DeviceBean deviceBean = DeviceBean.getInstance();
		WindowManager wManager = this.getWindowManager();
		int screenHeight = wManager.getDefaultDisplay().getHeight();
		int screenWidth = wManager.getDefaultDisplay().getWidth();
		deviceBean.setScreenWidth(screenWidth);
		deviceBean.setScreenHeight(screenHeight);
		Log.v("log", "device height:" + screenHeight + ",width:" + screenWidth
				+ ",mode:" + deviceBean.getScreenMode());
	}
}
