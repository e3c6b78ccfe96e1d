/*
 * Turns button tags from the sensor screen into a car selection, a chosen sensitivity level and
 * SMS commands. "set N" looks car N up in the database and loads its mobile number, its password
 * and the level saved under preferences "gsensor"+N. "l N" records a level, and "ok" saves the car
 * id and level to preferences and texts them. The cancel tag texts level 0 and finishes the
 * activity. The selection persists in fields between calls, so a successful "set" must come before
 * "ok" or cancel can send anything.
 */
package com.lorberio.others.Gsensor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.util.List;
import java.util.Map;

public class GSensorAction extends BaseAction {
    private CarGuardDatabase db;
    /**
     * An empty string means no car is selected; "ok" and cancel then only show an alert.
     */
    private String carmobile;
    private String password;
    private String level;
    /**
     * -1 means no car is selected; the layout reads this through getCarId to decide which car
     * button to show pressed.
     */
    private int carid;
    private SmsManager smsManager;
    /**
     * Set only by a successful "set", and used to name the per-car preference file; it stays null
     * until then.
     */
    private String id;
    public GSensorAction(Context context) {
        super(context);
        db=new CarGuardDatabase(context);
        smsManager = SmsManager.getDefault();
        carmobile="";
        password="";
        carid=-1;
        level="";
    }
    public int getCarId() {
        return carid;
    }
    public String getLevel() {
        return level;
    }
    public void setCarId(int carid) {
        this.carid=carid;
    }
    public void setLevel(String level) {
        this.level=level;
    }
    @Override
    public void actionPerform(String tag) {
        // The cancel button sends its own text as the tag, so this must match that text exactly.
        if(tag.equals("Cancelar sensibilidad Sensor G")) {
            if(carmobile.equals("") ) {
                AlertDialog alert = createBaseDialog("Alerta","Por favor, la configuración de su auto");
                alert.show();
            } else {
                // Sends level 0; with password "1234" the body is "#1234*GSS*0#". The context must
                // be an Activity for the finish call.
                smsManager.sendTextMessage(carmobile, null,
                        "#"+password+"*GSS*"+"0"+"#", null, null);
                ((Activity)context).finish();
            }
        } else {
            // Tried before the "l " and "ok" checks. "set 2" splits to index 2; a non-numeric
            // second word throws NumberFormatException.
            if(tag.contains("set")) {
                int index=Integer.parseInt(tag.split(" ")[1]);
                int cari=0;
                boolean set=false;
                List<Map<String,Object>> carInfos=db.queryCarInfo(CarGuardConsts.NO_PK);
                // Linear search for the first row whose carinfo_id equals the index; cari is only
                // meaningful when set becomes true.
                for(int i=0;i<carInfos.size();i++) {
                    if(index==(Integer)carInfos.get(i).get("carinfo_id")) {
                        cari=i;
                        set=true;
                        break;
                    }
                }
                if(set) {
                    carmobile=(String)carInfos.get(cari).get("carmobile");
                    password=(String)carInfos.get(cari).get("password");
                    id=Integer.toString(index);
                    carid=index;
                    // Each car keeps its own level file, so switching cars reloads that car's last
                    // level, or "" if it never had one.
                    SharedPreferences sp=context.getSharedPreferences("gsensor"+id, Context.MODE_PRIVATE);
                    level=sp.getString("level", "");
                } else {
                    carmobile="";
                    password="";
                    level="";
                    carid=-1;
                    AlertDialog alert = createBaseDialog("Alerta","Por favor, la configuración de su auto"+index);
                    alert.show();
                }
                db.close();
                return;
            } else if(tag.contains("l ")) {
                // "l 3" stores level "3"; it is only kept in memory until "ok" saves it.
                level=tag.split(" ")[1];
            } else if(tag.contains("ok")) {
                if(carmobile.equals("")) {
                    AlertDialog alert = createBaseDialog("Alerta","Por favor, la configuración de su auto");
                    alert.show();
                } else if(level.equals("")) {
                    AlertDialog alert = createBaseDialog("Alerta","Por favor, seleccione Nivel Sensor G");
                    alert.show();
                } else {
                    // The shared "gsensor" file remembers which car was last sent, so the layout
                    // can restore it on the next visit.
                    SharedPreferences sp=context.getSharedPreferences("gsensor", Context.MODE_PRIVATE);
                    sp.edit().putString("id", id).commit();
                    SharedPreferences sp2=context.getSharedPreferences("gsensor"+id, Context.MODE_PRIVATE);
                    sp2.edit().putString("level", level).commit();
                    // With password "1234" and level "3" the body is "#1234*GSS*3#".
                    smsManager.sendTextMessage(carmobile, null,
                            "#"+password+"*GSS*"+level+"#", null, null);
                    AlertDialog alert = createBaseDialog("Alerta","SMS enviado.");
                    showThenFinish(alert);
                }
            }
        }
    }
}
