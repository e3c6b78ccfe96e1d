/*
 * Builds the valet-mode screen: three car buttons, a numeric password field, on and off buttons,
 * and one status line per car. Each touch goes through onTouch, which turns the touched view into
 * a command string, hands it to MasterKillAction, and then redraws which car button looks pressed
 * from the action's car id. The static instance lets the action call setCarStatus after sending an
 * SMS. That call writes each car's ON/OFF text to the "MyPrefsFile" preferences, which the
 * constructor reads back. The selected car is restored from the "id" entry in the "sw"
 * preferences.
 */
package com.lorberio.others.masterKill;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguarder.tools.MImageButton;
import com.lorberio.others.basetools.BaseLayout;

public class MasterKillLayout extends BaseLayout {

    /**
     * Index i holds car i+1, and its action string is "set i+1".
     */
    final MImageButton[] carButtons;
    final EditText editTextMasterKillPassword;
    private final MasterKillAction action;
    TextView[] carsStatus;
    /**
     * Holds the most recently built layout; MasterKillAction reaches the status labels through it.
     */
    public static MasterKillLayout instance = null;

    /**
     * Car id 2 gives i = 1, label "Auto 2 = ON" and the saved key "master kill car 2 status". An
     * id of -1 or above 3 changes nothing.
     */
    public void setCarStatus(boolean b) {
        int i = action.getCarId() - 1;
        if (i >= 0 && i < 3) {
            if (b) {
                carsStatus[i].setText(String.format("Auto %d = ON", i + 1));

                SharedPreferences sp = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                sp.edit().putString(String.format("master kill car %d status", i + 1), "ON").commit();

            } else {
                carsStatus[i].setText(String.format("Auto %d = OFF", i + 1));

                SharedPreferences sp = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                sp.edit().putString(String.format("master kill car %d status", i + 1), "OFF").commit();
            }
        }
    }

    public MasterKillLayout(final Context context) {
        super(context);

        // Set before the action exists, so a send from that action always finds a layout.
        instance = this;

        action = new MasterKillAction(context);

        // An empty id means no car was ever selected; otherwise the same string is parsed as the
        // car id and its row is loaded.
        final SharedPreferences sp = context.getSharedPreferences("sw", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        if (!id.equals("")) {
            action.setCarId(id);
            action.setId(id);
            action.setInitData(id);
        }

        TextView textTitle = new TextView(context);
        textTitle.setText("Modo Valet: ");
        textTitle.setTextSize(20);

        TextView labelCar = new TextView(context);
        labelCar.setText("Auto: ");
        labelCar.setTextSize(20);

        carButtons = new MImageButton[3];

        carButtons[0] = MImageButton.createImageButton(context, R.drawable.sg_1_u, R.drawable.sg_1_d, "set 1");
        carButtons[1] = MImageButton.createImageButton(context, R.drawable.sg_2_u, R.drawable.sg_2_d, "set 2");
        carButtons[2] = MImageButton.createImageButton(context, R.drawable.sg_3_u, R.drawable.sg_3_d, "set 3");

        LinearLayout horizontalLayoutCars = new LinearLayout(context);
        horizontalLayoutCars.setOrientation(LinearLayout.HORIZONTAL);
        // Scales buttons against a 640-pixel reference width; a width of 1080 gives 1.6875.
        float srate = width / (float) 640.0;
        for (int i = 0; i < carButtons.length; ++i) {
            carButtons[i].setScale(srate, srate);
            carButtons[i].setOnTouchListener(this);

            // Shows the restored car's button in its pressed image from the start.
            if (!id.equals("") && (i + 1 == Integer.parseInt(id))) {
                carButtons[i].setImageBitmap(carButtons[i].getPress());
            }

            horizontalLayoutCars.addView(carButtons[i], new LinearLayout.LayoutParams(
                    carButtons[i].getPicWidth() + 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView textViewMasterKillPassword = new TextView(context);
        textViewMasterKillPassword.setTextSize(20);
        textViewMasterKillPassword.setText("Clave para Modo Valet:");

        editTextMasterKillPassword = new EditText(context);
        editTextMasterKillPassword.setTextSize(40);
        editTextMasterKillPassword.setWidth((int) (120 * getContext().getResources().getDisplayMetrics().density));
        editTextMasterKillPassword.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // The saved value is filled in before the watcher is attached, so this initial setText
        // does not write it back.
        editTextMasterKillPassword.setText(PreferenceUtil.getMasterKillPassword(context));
        editTextMasterKillPassword.setLines(1);
        editTextMasterKillPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved at once; the SMS itself uses the password from the selected
                // car's row.
                String password = editTextMasterKillPassword.getText().toString();
                PreferenceUtil.setMasterKillPassword(context, password);
            }
        });

        Button buttonMasterKillOn = new Button(context);
        buttonMasterKillOn.setTextSize(20);
        // This label is also the exact command string that actionPerform matches.
        buttonMasterKillOn.setText("Encender Modo Valet");
        buttonMasterKillOn.setOnTouchListener(this);

        Button buttonCancel = new Button(context);
        buttonCancel.setTextSize(20);
        buttonCancel.setText("Apagar Modo Valet");
        buttonCancel.setOnTouchListener(this);

        TableRow rowTitle = new TableRow(context);
        rowTitle.addView(textTitle);

        TableRow tableRowCar = new TableRow(context);
        tableRowCar.addView(labelCar);
        tableRowCar.addView(horizontalLayoutCars);

        TextView textMasterKillStatus = new TextView(context);
        textMasterKillStatus.setText("Estado Modo Valet:");
        textMasterKillStatus.setTextSize(20);

        // Any car without a saved status is shown as OFF.
        SharedPreferences sp2 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        carsStatus = new TextView[3];
        carsStatus[0] = new TextView(context);
        carsStatus[0].setText(String.format("Auto 1 = %s", sp2.getString("master kill car 1 status", "OFF")));
        carsStatus[0].setTextSize(20);
        carsStatus[1] = new TextView(context);
        carsStatus[1].setText(String.format("Auto 2 = %s", sp2.getString("master kill car 2 status", "OFF")));
        carsStatus[1].setTextSize(20);
        carsStatus[2] = new TextView(context);
        carsStatus[2].setText(String.format("Auto 3 = %s", sp2.getString("master kill car 3 status", "OFF")));
        carsStatus[2].setTextSize(20);

        TableLayout tableLayout = new TableLayout(context);
        tableLayout.addView(rowTitle);
        tableLayout.addView(tableRowCar);

        addView(tableLayout);
        addView(textViewMasterKillPassword);
        addView(editTextMasterKillPassword);
        addView(buttonMasterKillOn);
        addView(buttonCancel);
        addView(new TextView(context));
        addView(textMasterKillStatus);
        addView(carsStatus[0]);
        addView(carsStatus[1]);
        addView(carsStatus[2]);

        // The inherited ok control is hidden on this screen.
        ok.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        // Only the finger lifting off a view triggers a command, so each tap acts once.
        if (me.getAction() == MotionEvent.ACTION_UP) {
            String actionString = "";
            // An image button supplies its own action string, such as "set 2"; a view that is not
            // an image button throws here, and the Button text is tried instead.
            try {
                MImageButton temp = (MImageButton) v;
                actionString = temp.getAction();
            } catch (Exception e) {
            }
            if (actionString == null || actionString.length() == 0) {
                try {
                    Button b = (Button) v;
                    actionString = b.getText().toString();
                } catch (Exception e) {
                }
            }

            if (actionString != null && actionString.length() > 0) {
                action.actionPerform(actionString);
            }

            // The highlight is read back after the action runs, so a failed selection (car id -1)
            // leaves every button unpressed.
            int actionCarId = action.getCarId();
            int index = actionCarId - 1;

            // Set the select car and unselect other cars
            for (int i = 0; i < 3; ++i) {
                carButtons[i].setImageBitmap(carButtons[i].getOrigin());
            }

            if ((index >= 0) && (index < 3)) {
                carButtons[index].setImageBitmap(carButtons[index].getPress());
            }
        }
        // Returning false does not consume the event, so the view's own touch handling still runs.
        return false;
    }

}
