/*
 * Handles the privacy-mode screen's commands. A "set N" tag selects car N by looking it up in the
 * car table from CarGuardDatabase. The two mode commands send an SMS to that car's number carrying
 * its password. The selected car's number, password and id live in fields shared by every handler,
 * so a car must be selected (or restored through setCarId and setInitData) before the SMS commands
 * do more than show a prompt. After sending, it updates the status line through the static
 * PrivateLayout.instance.
 */
package com.lorberio.others.privatePage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;

import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.util.List;
import java.util.Map;

public class PrivateAction extends BaseAction {
    private String carmobile;
    private String password;
    private String id;
    /**
     * Selected car id; -1 means none, which PrivateLayout treats as outside its 1 to 3 range, so
     * no button is highlighted.
     */
    private int carid;
    private final CarGuardDatabase db;
    private final SmsManager smsManager;

    public PrivateAction(Context context) {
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

    private void performActionSet(String tag) {
        AlertDialog alert;
        // The tag must be "set " followed by an integer; for "set 2" the split gives "2" and index
        // is 2.
        int index = Integer.parseInt(tag.split(" ")[1]);
        int cari = 0;
        boolean set = false;
        List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);
        // Finds the row whose carinfo_id equals index; cari keeps that row's position, and set
        // records whether any row matched.
        for (int i = 0; i < carInfos.size(); i++)
            if (index == (Integer) carInfos.get(i).get("carinfo_id")) {
                cari = i;
                set = true;
                break;
            }
        if (set) {
            carmobile = (String) carInfos.get(cari).get("carmobile");
            password = (String) carInfos.get(cari).get("password");
            id = Integer.toString(index);
            carid = index;
            // Remembered for the next visit, as the layout reads it.
            context.getSharedPreferences("sw", 0).edit().putString("id", id).commit();
        } else {
            // With no matching row the selection is cleared so the SMS commands prompt again,
            // while id keeps its previous value.
            carmobile = "";
            password = "";
            carid = -1;
            alert = createBaseDialog("Alerta", "Por favor, la configuración de su auto" + index);
            alert.show();
        }
    }

    @Override
    public void actionPerform(String tag) {
        // Car tags are matched by contains and the other commands by exact text, which
        // PrivateLayout passes as the button label.
        if (tag.contains("set")) {
            performActionSet(tag);
        } else if (tag.equals("ok")){
            performActionOK();
        } else if(tag.equals("Apagar Modo Privacidad")){
            performActionCancelPrivate();
        } else if(tag.equals("Encender Modo Privacidad")){
            performActionPrivateOn();
        }
    }

    private void performActionPrivateOn() {
        AlertDialog alert;
        if (carmobile.equals("")) {
            alert = createBaseDialog("Alerta", "Por favor, seleccione el Auto");
            alert.show();
        } else {
            // The message is "#", the password, then "*PRIVATEON#"; a stored password abc gives
            // #abc*PRIVATEON#.
            smsManager.sendTextMessage(carmobile, null, "#" + password + "*PRIVATEON#", null, null);
            // The status line changes right after the send call, with no delivery check, since
            // both intents are null.
            PrivateLayout.instance.setCarStatus(true);
            alert = createBaseDialog("Alerta", "SMS enviado.");
            alert.show();
        }
    }

    private void performActionCancelPrivate() {
        AlertDialog alert;
        if (carmobile.equals("")) {
            alert = createBaseDialog("Alerta", "Por favor, seleccione el Auto");
            alert.show();
        } else {
            smsManager.sendTextMessage(carmobile, null, "#" + password + "*PRIVATEOFF#", null, null);
            PrivateLayout.instance.setCarStatus(false);
            alert = createBaseDialog("Alerta", "SMS enviado.");
            alert.show();
        }
    }

    public int getCarId() {
        return carid;
    }

    public void setCarId(String id) { this.carid = Integer.parseInt(id); }

    public void setId(String id) {
        this.id=id;
    }

    /**
     * Loads the number and password of the car saved in preferences. If no row matches, no car is
     * loaded.
     */
    public void setInitData(String id){
        int cari=-1;
        List<Map<String, Object>> carInfos=db.queryCarInfo(CarGuardConsts.NO_PK);
        for(int i=0;i<carInfos.size();i++)
            if(Integer.parseInt(id)==((Integer)carInfos.get(i).get("carinfo_id"))){
                cari=i;
                break;
            }
        // If no row matches, the fields keep their earlier values, which are empty strings for a
        // freshly built action.
        if(cari==-1) return;
        this.carmobile = (String)carInfos.get(cari).get("carmobile");
        this.password = (String)carInfos.get(cari).get("password");
    }
}
