/*
 * Sends an SMS command to one of three configured cars, chosen by a tag string, carrying the car's
 * stored password and a per-tag code. actionPerform maps the tag to a car id from 1 to 3 and a
 * code slot. getCarInformation then finds that car's phone number and password in the database by
 * matching carinfo_id. The message is sent only while carIndex is not -1, followed by a dialog
 * shown through showThenFinish. setCodeStrings should run before actionPerform, otherwise the
 * chosen slot is null and the message contains the text "null".
 */
package com.lorberio.others.TrunkOpen;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;

import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.util.List;
import java.util.Map;

public class TrunkOpenAction extends BaseAction {

    private final String cClassName = "TrunkOpenAction::";

    private CarGuardDatabase db;
    private SmsManager smsManager;

    private String carPhoneNumber;
    private String carPassword;
    private int carIndex;
    private String sendCode;

    /**
     * Slots 0 to 2 are used by the tags "cscb send 0" to "cscb send 2".
     */
    public String[] codeString;

    public TrunkOpenAction(Context cx) {
        super(cx);
        db = new CarGuardDatabase(cx);
        smsManager = SmsManager.getDefault();
        carIndex = -1;
        carPhoneNumber = "";
        carPassword = "";
        sendCode = "";
        codeString = new String[3];
    }

    @Override
    public void actionPerform(final String tag) {
        LogFile.v("func", cClassName + "actionPerform:" + tag);

        // pick the car and the code that belong to the tag
        if (tag.equals("cscb send 0")) {
            getCarInformation(1);
            sendCode = codeString[0];
        } else if (tag.equals("cscb send 1")) {
            getCarInformation(2);
            sendCode = codeString[1];
        } else if (tag.equals("cscb send 2")) {
            getCarInformation(3);
            sendCode = codeString[2];
        }

        if (carIndex != -1) {
            // With password "1234" and code "5", the message is "#1234*BALANCE:5:". The log line
            // below leaves out the password.
            String msgContent = "#" + carPassword + "*BALANCE:" + sendCode + ":";

            try {
                LogFile.v("log", "message content: *BALANCE:" + sendCode + ":");
            } catch (Exception e) {

            }
            smsManager.sendTextMessage(carPhoneNumber, null, msgContent, null, null);

            AlertDialog alert = createBaseDialog("Alerta", "SMS enviado.");

            showThenFinish(alert);
        }
    }

    private void getCarInformation(int targetCarIndex) {
        boolean findOut = false;
        List<Map<String, Object>> list = db.queryCarInfo(CarGuardConsts.NO_PK);
        // carIndex becomes the row's position in the list, not its id. For rows with ids [2, 1]
        // and a target of 1, carIndex is 1.
        for (int i = 0; i < list.size(); i++) {
            if (targetCarIndex == (Integer) list.get(i).get("carinfo_id")) {
                carIndex = i;
                findOut = true;
                break;
            }
        }
        if (findOut) {
            carPhoneNumber = (String) list.get(carIndex).get("carmobile");
            carPassword = (String) list.get(carIndex).get("password");
        } else {
            // Resetting to -1 makes actionPerform skip the send.
            carIndex = -1;
            clearNumberAndPassword();
            AlertDialog alert = createBaseDialog("Alerta",
                    "Por favor, la configuraci\u00f3n de su auto" + targetCarIndex);

            alert.show();
        }
        db.close();
    }

    private void clearNumberAndPassword() {
        carPhoneNumber = "";
        carPassword = "";
        sendCode = "";
    }

    /**
     * codes needs at least three entries. Only the references are stored.
     */
    public void setCodeStrings(String[] codes) {
        codeString[0] = codes[0];
        codeString[1] = codes[1];
        codeString[2] = codes[2];
    }

}
