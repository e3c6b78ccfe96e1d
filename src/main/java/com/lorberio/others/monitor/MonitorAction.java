package com.lorberio.others.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;

import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.util.List;
import java.util.Map;

/**
 * Handles the monitor screen: picks a car from stored car info and texts that car's number a
 * command that carries its password.
 */
public class MonitorAction extends BaseAction {
	private final CarGuardDatabase db;
	private String carmobile;
	private final SmsManager smsManager;
	private String password;
	private String id;
	private int carid;

	public MonitorAction(Context ctx) {
		super(ctx);
		db = new CarGuardDatabase(ctx);
		carmobile = "";
		smsManager = SmsManager.getDefault();
		password = "";
		id = "";
		carid = -1;
	}

	private void performActionOK() {
		// An empty number means no car is selected yet, so nothing is sent and the user is asked
		// to choose one.
		if (carmobile.equals("")) {
			AlertDialog alert = this.createBaseDialog("Alerta",
					"Por favor, seleccione el Auto");

			alert.show();
		} else {
			// The command text is "#", the stored password, then "*MONITOR#"; no sent or delivery
			// intents are passed, so the result of the send is never reported.
			smsManager.sendTextMessage(carmobile, null, "#" + password
					+ "*MONITOR#", null, null);

			AlertDialog alert = this.createBaseDialog("Alerta", "SMS enviado.");

			showThenFinish(alert);
		}
	}

	/**
	 * The tag must look like "set N" with N a number; anything else makes split or parseInt throw.
	 */
	private void performActionSet(String tag) {
		String strs[] = tag.split(" ");
		int index = Integer.parseInt(strs[1]);

		int cari = 0;
		boolean set = false;
		List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);
		for (int i = 0; i < carInfos.size(); i++) {
			// Matches N against each row's "carinfo_id"; when rows share an id, the first one
			// wins.
			if (index == (Integer) carInfos.get(i).get("carinfo_id")) {
				cari = i;
				set = true;
				break;
			}

		}
		if (set) {
			carmobile = (String) carInfos.get(cari).get("carmobile");
			password = (String) carInfos.get(cari).get("password");
			id = Integer.toString(index);
			carid = index;
			context.getSharedPreferences("sw", Activity.MODE_PRIVATE).edit().putString("id", id).commit();

		} else {

			carmobile = "";
			password = "";
			carid = -1;

			AlertDialog alert = this.createBaseDialog("Alerta",
					"Por favor, la configuración de su auto" + index);

			alert.show();

		}
	}

	@Override
	public void actionPerform(String tag) {

		if (tag.contains("set")) {
			performActionSet(tag);
		} else if (tag.equals("ok")) {
			performActionOK();
		}
	}

	public int getCarId() {
		return carid;
	}

	public void setCarId(String carid) {
		this.carid = Integer.parseInt(carid);
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * If no row matches id, no car is loaded.
	 */
	public void setInitData(String id) {

		int cari = -1;
		List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);

		for (int i = 0; i < carInfos.size(); i++) {
			if (Integer.parseInt(id) == (Integer) carInfos.get(i).get(
					"carinfo_id")) {
				cari = i;
				break;
			}

		}
		if (cari == -1)
			return;

		this.carmobile = (String) carInfos.get(cari).get("carmobile");
		this.password = (String) carInfos.get(cari).get("password");

	}

}
