/*
 * Shows a trunk-open confirmation screen by reusing the engine-cut panel of the carguard layout
 * with a trunk background. onResume reads the selected car's primary key from PreferenceUtil and
 * loads that car's mobile number and password from the database. A long touch on "yes" sends a
 * "*TRUNKOPEN#" message built by MessageTool through SmsTool, then returns to CarGuardActivity.
 * "No" returns without sending. onPause finishes the activity, so every visit runs onCreate and
 * onResume again.
 */
package com.lorberio.others.TrunkOpen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selvinor.tool.log.LogFile;
import com.selvinor.tool.log.UnhandleExceptionHandler;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.LongTouchActionListener;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.SmsTool;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;
import java.util.Map;

public class TrunkOpenActivity extends Activity {
    private String logTag_Class = "TrunkOpenActivity::";

    String carMobile;
    String password;

    RelativeLayout alertRL;
    RelativeLayout functionRL;
    RelativeLayout functionMenuRL;
    RelativeLayout functionEngineRL;
    RelativeLayout engineCutRL;

    /**
     * Holds CarGuardConsts.NO_PK when no car is selected. It is set in onResume and checked both
     * by sendSMS and by the "yes" handler.
     */
    int currentSettingCarPK;
    CarGuardDatabase db;

    // When Activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogFile.v("func", logTag_Class + "onCreate");
        super.onCreate(savedInstanceState);
        // This handler applies to every thread of the process, not only this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
        setContentView(R.layout.carguard);
        // set the initial UI
        alertRL = (RelativeLayout) findViewById(R.id.RL_alert);
        functionRL = (RelativeLayout) findViewById(R.id.RL_function);
        functionMenuRL = (RelativeLayout) findViewById(R.id.RL_menu_fuction);
        functionEngineRL = (RelativeLayout) findViewById(R.id.RL_function_engine);
        // engine cut UI
        engineCutRL = (RelativeLayout) findViewById(R.id.RL_enginecut);
        // The engine-cut panel is repurposed as the trunk confirmation panel by swapping its
        // background.
        engineCutRL.setBackgroundResource(R.drawable.trunk_open_bg);
        ImageButton engineCutYes = (ImageButton) findViewById(R.id.IB_enginecut_yes);
        ImageButton engineCutNo = (ImageButton) findViewById(R.id.IB_enginecut_no);
        engineCutYes.setOnTouchListener(new LongTouchActionListener(this) {
            @Override
            public void onLongTouchAction(View v) {
                // carMobile and password come from onResume; if no car is selected they stay null
                // and sendSMS shows the setting prompt instead, on this screen.
                sendSMS(carMobile, MessageTool.getSendMsg("*TRUNKOPEN#", password));
                // Without a selected car, the handler stops here instead of navigating away.
                if (currentSettingCarPK == CarGuardConsts.NO_PK) return;
                finish();
                Intent it = new Intent(TrunkOpenActivity.this, CarGuardActivity.class);
                // With CLEAR_TOP, an existing CarGuardActivity in the back stack is brought
                // forward and the activities above it are removed, instead of stacking a new copy.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }

            // This is left empty, so the "yes" button acts only through onLongTouchAction.
            @Override
            public void onClick(View v) {
            }

        });
        engineCutNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent it = new Intent(TrunkOpenActivity.this, CarGuardActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });
        // show outside UI first
        showEngineCutUI();
    }

    // when activity is resumed
    @Override
    protected void onResume() {
        LogFile.v("func", logTag_Class + "onResume");
        super.onResume();
        // get current car setting
        currentSettingCarPK = PreferenceUtil.getCurrentCarSettingPK(this);
        // query car information from database
        if (currentSettingCarPK != CarGuardConsts.NO_PK) {
            db = new CarGuardDatabase(this);
            // Takes the first row returned for the primary key, so at least one row must exist.
            Map<String, Object> carInfo = db.queryCarInfo(currentSettingCarPK).get(0);
            carMobile = (String) carInfo.get("carmobile");
            password = (String) carInfo.get("password");
        }
    }

    // when activity is paused
    @Override
    protected void onPause() {
        LogFile.v("func", logTag_Class + "onPause");
        super.onPause();
        // Finishing on every pause means that leaving this screen for any other activity destroys
        // it. System.gc is only a request to the runtime.
        finish();
        System.gc();
    }

    // ============================ Engine Cut
    // ============================
    public void showEngineCutUI() {
        try {
            Util.Log("CarGuardActivity::showEngineCutUI Enter");
        } catch (IOException e) {
        }
        // The carguard layout holds several panels, so all but the confirmation panel are hidden.
        alertRL.setVisibility(View.GONE);
        functionEngineRL.setVisibility(View.GONE);
        functionMenuRL.setVisibility(View.GONE);
        functionRL.setVisibility(View.GONE);
        engineCutRL.setVisibility(View.VISIBLE);
    }

    // ============================ Common
    // ============================
    // check the if car is selected for use,then send msg
    public void sendSMS(String number, String msg) {
        try {
            Util.Log("CarGuardActivity::sendSMS Enter");
        } catch (IOException e) {
        }

        if (currentSettingCarPK == CarGuardConsts.NO_PK) {
            // show dialog to notice user if there isn't a car selected
            showSettingCarDialog();
        } else {
            // send the msg
            SmsTool.getInstance().sendSMS(number, msg);
        }
    }

    public void showSettingCarDialog() {
        try {
            Util.Log("CarGuardActivity::showSettingCarDialog Enter");
        } catch (IOException e) {
        }
        // The builder adds no buttons, so the prompt is closed with the back key, since dialogs
        // are cancelable by default.
        new AlertDialog.Builder(this).setMessage(R.string.setting_car_prompt).show();
    }
}
