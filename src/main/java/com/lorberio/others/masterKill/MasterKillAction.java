/*
 * Keeps the currently selected car's phone number, password and id, and turns command strings from
 * the layout into actions. "set N" looks up car N in the car-info rows and saves its id under "id"
 * in the "sw" preferences. The two valet labels send a "#<password>*MASTERKILLON#" or
 * "*MASTERKILLOFF#" SMS to the car, then update the status through the static MasterKillLayout
 * instance. "ok" finishes the hosting activity, so the context must be an Activity for that path.
 */
package com.lorberio.others.masterKill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;

import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.util.List;
import java.util.Map;

public class MasterKillAction extends BaseAction {
	private final CarGuardDatabase db;
	/**
	 * An empty string means no car is selected, and both send commands check this before texting.
	 */
	private String carmobile;
	private final SmsManager smsManager;
	private String password;
	private String id;
	/**
	 * Holds -1 while no car is selected; the layout maps ids 1..3 to its buttons.
	 */
	private int carid;

	public MasterKillAction(Context context) {
		super(context);
		db = new CarGuardDatabase(context);

		carmobile = "";
		smsManager = SmsManager.getDefault();

		password = "";
		id = "";
		carid = -1;
	}

	private void performActionOK() {
		((Activity) context).finish();
	}

	/**
	 * For "set 2", params[1] gives index 2, and the loop picks the row whose carinfo_id is 2. If
	 * no row has that id, the selection is cleared and an alert is shown with the id appended.
	 */
	private void performActionSet(String s) {
		String[] params = s.split(" ");
		int index = Integer.parseInt(params[1]);

		boolean set = false;
		int cari = 0;

		List<Map<String, Object>> list = db.queryCarInfo(CarGuardConsts.NO_PK);
		for (int i = 0; i < list.size(); ++i) {
			if (index == (Integer) list.get(i).get("carinfo_id")) {
				cari = i;
				set = true;
				break;
			}
		}
		if (set) {
			carmobile = (String) list.get(cari).get("carmobile");
			password = (String) list.get(cari).get("password");
			id = Integer.toString(index);
			carid = index;
			// Persisting the id lets the next layout restore and highlight this car on creation.
			context.getSharedPreferences("sw",0).edit().putString("id", id).commit();
		} else {
			carmobile = "";
			password = "";
			carid = -1;

			AlertDialog alert = createBaseDialog("Alerta", "Por favor, la configuración de su auto" + index);
			alert.show();
		}
	}

	@Override
	public void actionPerform(String s) {
		// This is tested first, so any string containing "set" is treated as a selection; the
		// other labels must match the layout's button texts exactly.
		if (s.contains("set")) {
			performActionSet(s);
		} else if (s.equals("ok")) {
			performActionOK();
		} else if (s.equals("Apagar Modo Valet")) {
			performActionCancelMasterKill();
		} else if (s.equals("Encender Modo Valet")) {
			performActionMasterKillOn();
		}
	}

	private void performActionMasterKillOn() {
		if (carmobile.equals("")) {
			AlertDialog alert = createBaseDialog("Alerta", "Por favor, seleccione el Auto");
			alert.show();
		} else {
			// For password 1234 the body is "#1234*MASTERKILLON#"; the status label is updated as
			// soon as the send is requested, since no sent or delivery intents are passed.
			smsManager.sendTextMessage(carmobile, null, "#" + password + "*MASTERKILLON#", null, null);
			MasterKillLayout.instance.setCarStatus(true);

			AlertDialog alert = createBaseDialog("Alerta", "SMS enviado.");
			alert.show();
		}

	}

	private void performActionCancelMasterKill() {
		if (carmobile.equals("")) {
			AlertDialog alert = createBaseDialog("Alerta", "Por favor, seleccione el Auto");
			alert.show();
		} else {
			smsManager.sendTextMessage(carmobile, null, "#" + password + "*MASTERKILLOFF#", null, null);
			MasterKillLayout.instance.setCarStatus(false);

			AlertDialog alert = createBaseDialog("Alerta", "SMS enviado.");
			alert.show();
		}

	}

	public int getCarId() {
		return carid;
	}

	public void setCarId(String id){
		carid=Integer.parseInt(id);
	}

	public void setId(String id){
		this.id=id;
	}

	/**
	 * If no row matches the id, no car is loaded and the commands ask for one.
	 */
	public void setInitData(String id){
		// Only the phone number and password are loaded here; the caller sets the car id
		// separately, and no preference is written.
		int cari = -1;

		List<Map<String, Object>> list = db.queryCarInfo(CarGuardConsts.NO_PK);
		for (int i = 0; i < list.size(); ++i) {
			if (Integer.parseInt(id) == (Integer) list.get(i).get("carinfo_id")) {
				cari = i;
				break;
			}
		}
		// Leaves carmobile and password unchanged (empty from the constructor) when no row has
		// this id.
		if (cari == -1) return;

		this.carmobile = (String) list.get(cari).get("carmobile");
		this.password = (String) list.get(cari).get("password");
	}
}
