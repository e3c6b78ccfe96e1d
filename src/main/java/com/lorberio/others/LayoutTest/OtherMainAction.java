/*
 * Turns a button tag from the "others" screen into an action: most tags start one feature
 * activity, while "setting" and "master_kill" first show a password dialog built from an inflated
 * layout. Every action goes through the Context passed to the constructor, which must be able to
 * start activities and show dialogs. The password checks compare what the user typed with values
 * read from PreferenceUtil, and the settings dialog writes an accepted new car password back
 * there.
 */
package com.lorberio.others.LayoutTest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;
import com.lorberio.others.CheckSIMCardBalance.CheckSIMCardActivity;
import com.lorberio.others.CountDown.CountDownActivity;
import com.lorberio.others.GeoFance.GeoFanceActivity;
import com.lorberio.others.Gsensor.GSensorActivity;
import com.lorberio.others.SpeedWarning.SpeedActivity;
import com.lorberio.others.TrunkOpen.TrunkOpenActivity;
import com.lorberio.others.masterKill.MasterKillActivity;
import com.lorberio.others.monitor.MonitorActivity;
import com.lorberio.others.parkfind.ParkFindActivity;
import com.lorberio.others.privatePage.PrivateActivity;

import java.io.IOException;

public class OtherMainAction{
	/**
	 * Used to start every activity, build every dialog and read and write the stored passwords.
	 */
	Context context;
	public OtherMainAction(Context context) {
		this.context = context;
	}
	
	/**
	 * Tags are tested in order and the first match wins; an unknown tag does nothing, and a null
	 * tag throws at the first equals call.
	 */
	public void actionPerform(final String tag){
		LogFile.v("cc", "click others button: "+tag);
		if(tag.equals("setting")){
			showSettingFunctionDialog();
		}
		else if(tag.equals("pf")){
			Intent it = new Intent(context,
					ParkFindActivity.class);
			// CLEAR_TOP brings an existing copy of the target activity in the task to the front
			// and removes the activities above it, instead of stacking a second copy; most
			// branches below set the same flag.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("cd")){
			Intent it = new Intent(context,
					CountDownActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("bb")){
			// Starts whichever camera app handles video capture rather than a screen of this app;
			// if no app handles it, startActivity throws ActivityNotFoundException.
			Intent it = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.contains("gf_")){
			Intent it = new Intent(context,
					GeoFanceActivity.class);
			Bundle b = new Bundle();
			b.putInt("zType", Integer.parseInt(tag.split("_")[1]));
			it.putExtras(b);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		
		else if(tag.equals("sw")){
			Intent it = new Intent(context,
					SpeedActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("gsensor")){
			Intent it = new Intent(context,
					GSensorActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("cscb")){
			Intent it = new Intent(context,
					CheckSIMCardActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("trunk_open")){
			Intent it = new Intent(context,
					TrunkOpenActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("find_dealer")){
			// Opens the fixed web page in whichever app handles ACTION_VIEW for it; unlike the
			// other branches no CLEAR_TOP flag is set.
			Intent intent = new Intent(Intent.ACTION_VIEW );  
			Uri content_url = Uri.parse("http://www.vendor-portal.example/"); //确定跳转页面
			intent.setData(content_url);  
			context.startActivity(intent);  
		}
		else if(tag.equals("monitor")){
			Intent it = new Intent(context,
					MonitorActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
		else if(tag.equals("master_kill")){
			// The master kill screen opens only when the typed password matches the stored one; a
			// wrong password just closes the dialog with no message.
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					context);
			LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(
					R.layout.master_kill_password, null);
			dialog.setView(view);
			dialog.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							EditText editPassword = (EditText) view
									.findViewById(R.id.ET_old_password);
							String password = editPassword
									.getText().toString();
							if(masterKill_CheckPassword(password))
							{
								Intent it = new Intent(context,
										MasterKillActivity.class);
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(it);
							}
						}
					});
			dialog.show();
		}
		else if(tag.equals("private")){
			Intent it = new Intent(context,
					PrivateActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
	}
	AlertDialog alert;
	
	//show setting function dialog
		public void showSettingFunctionDialog() {
			// Util.Log may throw IOException; it is caught and ignored so a logging failure never
			// stops the dialog from opening.
			try {
				Util.Log("CarGuardActivity::showSettingFunctionDialog Enter");
			} catch (IOException e1) {
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					context);
			LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(
					R.layout.settingpassword, null);
			dialog.setView(view);
			dialog.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							EditText oldPass = (EditText) view
									.findViewById(R.id.ET_old_password);
							EditText newPass = (EditText) view
									.findViewById(R.id.ET_new_password);
							EditText repeatPass = (EditText) view
									.findViewById(R.id.ET_repeat_password);
							String oldPassword = oldPass
									.getText().toString();
							String newPassword = newPass
									.getText().toString();
							String repeatPassword = repeatPass
									.getText().toString();

							// Only a pass stores the new password and shows the success toast; any
							// failed check shows the incorrect-password toast and leaves the
							// stored password as it was.
							if (vaildPassword(oldPassword,
									newPassword, repeatPassword)) {
								PreferenceUtil.setCarPassword(context, newPassword);
								Toast.makeText(context,
										R.string.setting_password_success,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										R.string.password_incorrect,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			// Cancel only closes the dialog; nothing is saved.
			dialog.setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).show();
		}

	//valid password
		public boolean vaildPassword(String oldPassword, String newPassword,
				String repeatPassword) {
			try {
				Util.Log("CarGuardActivity::vaildPassword Enter");
			} catch (IOException e) {
			}

			// Passes only when the old password is non-blank and equals the stored one, the new
			// one is non-blank and equals the repeat, and its length is 4 to 10: "abc" fails,
			// "abcd" passes, an 11-character value fails.
			String passwordInDb =  PreferenceUtil.getCarPassword(context);
			boolean isValid = false;
			
			if (!StringUtils.isBlankorNull(oldPassword)
					&& oldPassword.equals(passwordInDb)
					&& !StringUtils.isBlankorNull(newPassword)
					&& newPassword.equals(repeatPassword)){
				if(newPassword.length() > 3 && newPassword.length() < 11){
					isValid = true;
				}
			}
			return isValid;
		}
		
		
		/**
		 * Exact, case-sensitive comparison; a null password throws, while a null stored value just
		 * gives false.
		 */
		public boolean masterKill_CheckPassword(String password){
			String passwordInDb =  PreferenceUtil.getMasterKillPassword(context);
			
			if(password.equals(passwordInDb))
			{
				return true;
			}
			
			return false;
		}
	
	/**
	 * Builds but does not show a dialog whose OK button only closes it; the caller must call
	 * show().
	 */
	public AlertDialog createDialog2(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		return builder.create();
	}
	

}
