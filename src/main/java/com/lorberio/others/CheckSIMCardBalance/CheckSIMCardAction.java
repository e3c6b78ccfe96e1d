/*
 * Sends a balance-query text message to the phone number stored for one of three cars.
 * actionPerform maps a button tag "cscb send N" to car id N+1 and loads that car's number and
 * password from the database. It builds the message from the password and the code that
 * setCodeStrings supplied for slot N, then shows a dialog that finishes the screen. If no car has
 * that id, a prompt dialog is shown and nothing is sent.
 */
package com.lorberio.others.CheckSIMCardBalance;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;

import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.util.List;
import java.util.Map;

public class CheckSIMCardAction extends BaseAction {
	private final String cClassName = "CheckSIMCardAction::";
	private CarGuardDatabase db;
	private SmsManager smsManager;
	private int carIndex;
	private String carPhoneNumber;
	private String carPassword;
	private String sendCode;
	public String codeString[];

	public CheckSIMCardAction(Context contextSet) {
		super(contextSet);
		db = new CarGuardDatabase(contextSet);
		smsManager = SmsManager.getDefault();
		carIndex = -1;
		carPhoneNumber = "";
		carPassword = "";
		sendCode = "";
		codeString = new String[3];
	}
	@Override
	public void actionPerform(String tag) {
		LogFile.v("func", "CheckSIMCardAction::actionPerform:" + tag);
		if(tag.equals("cscb send 0")){
			getCarInformation(1);
			sendCode = codeString[0];
		}else if(tag.equals("cscb send 1")){
			getCarInformation(2);
			sendCode = codeString[1];
		}else if(tag.equals("cscb send 2")){
			getCarInformation(3);
			sendCode = codeString[2];
		}
		// carIndex is -1 after a lookup that found no car, which blocks sending.
		if(carIndex != -1){
			// Example: password 1234 and code *100# give "#1234*BALANCE:*100#:".
			String smsContent = "#" + carPassword + "*BALANCE:" + sendCode + ":";
			try{
				LogFile.v("log", "message content: *BALANCE:" + sendCode + ":");
			}catch(Exception e){}
			smsManager.sendTextMessage(carPhoneNumber, null, smsContent, null, null);
			AlertDialog alert = createBaseDialog("Alerta", "SMS enviado.");
			showThenFinish(alert);
		}
	}
	
	private void getCarInformation(int index) {
		boolean set = false;
		List<Map<String,Object>> result = db.queryCarInfo(CarGuardConsts.NO_PK);
		for(int i = 0;i < result.size();i++){
			// Matches the row's carinfo_id column against the id but stores the list position i,
			// so carIndex indexes result, not the id.
			if(index == (Integer)(result.get(i).get("carinfo_id"))){
				carIndex = i;
				set = true;
				break;
			}
		}
		if(set){
			carPhoneNumber = (String)result.get(carIndex).get("carmobile");
			carPassword = (String)result.get(carIndex).get("password");
		}else{
			carIndex = -1;
			clearNumberAndPassword();
			AlertDialog alert = createBaseDialog("Alerta",
					"Por favor, la configuración de su auto" + index);
			alert.show(); 
		}
		db.close();
	}
	
	private void clearNumberAndPassword() {
		carPhoneNumber = "";
		carPassword = "";
		sendCode = "";
	}

	public void setCodeStrings(String[] tStrings) {
		codeString[0] = tStrings[0];
		codeString[1] = tStrings[1];
		codeString[2] = tStrings[2];
	}
}
