/*
 * Builds the privacy-mode screen: three car selector buttons, buttons to turn the mode on and off,
 * and one status line per car. Each touch becomes a text command handed to a PrivateAction, which
 * sends the SMS and calls back through the static instance to update a status line. The selected
 * car id and each car's ON/OFF status persist in the shared preferences "sw" and "MyPrefsFile", so
 * the constructor restores the last selection and statuses.
 */
package com.lorberio.others.privatePage;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguarder.tools.MImageButton;
import com.lorberio.others.basetools.BaseLayout;

public class PrivateLayout extends BaseLayout {
    private final PrivateAction action;
    final MImageButton[] carButtons;
    TextView[] carsStatus;
    /**
     * Set in the constructor so PrivateAction can reach the live layout; it points at the most
     * recently built layout.
     */
    public static PrivateLayout instance = null;

    public void setCarStatus(boolean on) {
        // Car ids 1 to 3 map to status slots 0 to 2; with no car selected the id is -1, the index
        // is -2, and nothing changes.
        int index = action.getCarId() - 1;
        if (index >= 0 && index < 3) {
            if (on) {
                carsStatus[index].setText(String.format("Auto %d = ON", index + 1));
                SharedPreferences pref = getContext().getSharedPreferences("MyPrefsFile", 0);
                // Saving the text lets the constructor show the same status next time, under a key
                // such as "private car 2 status".
                pref.edit().putString(String.format("private car %d status", index + 1), "ON").commit();
            } else {
                carsStatus[index].setText(String.format("Auto %d = OFF", index + 1));
                SharedPreferences pref = getContext().getSharedPreferences("MyPrefsFile", 0);
                pref.edit().putString(String.format("private car %d status", index + 1), "OFF").commit();
            }
        }
    }

    public PrivateLayout(Context context) {
        super(context);
        instance = this;
        // Created before the saved id is applied, since the restore calls below go to it.
        action = new PrivateAction(context);
        // Para recordar el auto
        SharedPreferences sp = context.getSharedPreferences("sw", 0);
        String id = sp.getString("id", "");
        // An empty string means no car was saved; otherwise the id fills carid and id and loads
        // that car's number and password.
        if (!id.equals("")) {
            action.setCarId(id);
            action.setId(id);
            action.setInitData(id);
        }

        TextView textTitle = new TextView(context);
        textTitle.setText("Privacidad: ");
        textTitle.setTextSize(20);

        TextView labelCar = new TextView(context);
        labelCar.setText("Auto: ");
        labelCar.setTextSize(20);

        carButtons = new MImageButton[3];
        carButtons[0] = MImageButton.createImageButton(context, R.drawable.sg_1_u,
                R.drawable.sg_1_d, "set 1");
        carButtons[1] = MImageButton.createImageButton(context, R.drawable.sg_2_u,
                R.drawable.sg_2_d, "set 2");
        carButtons[2] = MImageButton.createImageButton(context, R.drawable.sg_3_u,
                R.drawable.sg_3_d, "set 3");

        // Configurar los botones por tamaño múltiple
        LinearLayout horizontalLayoutCars = new LinearLayout(context);
        horizontalLayoutCars.setOrientation(LinearLayout.HORIZONTAL);
        // Scales the images relative to a width of 640; a width of 480 gives 0.75.
        float srate = ((float) width / 640);
        for (int i = 0; i < carButtons.length; i++) {
            carButtons[i].setScale(srate, srate);
            carButtons[i].setOnTouchListener(this);
            if (!id.equals("")) {
                // Shows the restored car's button in its pressed image; an id of 2 marks
                // carButtons[1].
                if (i + 1 == Integer.parseInt(id))
                    carButtons[i].setImageBitmap(carButtons[i].getPress());
            }
            horizontalLayoutCars.addView(carButtons[i], new LinearLayout.LayoutParams(
                    carButtons[i].getPicWidth() + 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Encender Modo Privacidad
        Button buttonPrivateOn = new Button(context);
        buttonPrivateOn.setTextSize(20);
        // The label text is also the command, since onTouch falls back to a Button's text and
        // PrivateAction matches it exactly; changing the wording means changing both.
        buttonPrivateOn.setText("Encender Modo Privacidad");
        buttonPrivateOn.setOnTouchListener(this);

        // Apagar Modo Privacidad
        Button buttonCancel = new Button(context);
        buttonCancel.setTextSize(20);
        buttonCancel.setId(999);
        buttonCancel.setText("Apagar Modo Privacidad");
        buttonCancel.setOnTouchListener(this);

        TableRow rowTitle=new TableRow(context);
        rowTitle.addView(textTitle);

        TableRow tableRowCar = new TableRow(context);
        tableRowCar.addView(labelCar);
        tableRowCar.addView(horizontalLayoutCars);

        TextView textPrivateStatus = new TextView(context);
        textPrivateStatus.setText("Estado Modo Privacidad:");
        textPrivateStatus.setTextSize(20);
        SharedPreferences pref = context.getSharedPreferences("MyPrefsFile", 0);
        carsStatus = new TextView[3];
        carsStatus[0] = new TextView(context);
        // A status that was never saved reads as OFF.
        carsStatus[0].setText(String.format("Auto 1 = %s", pref.getString("private car 1 status", "OFF")));
        carsStatus[0].setTextSize(20);

        carsStatus[1] = new TextView(context);
        carsStatus[1].setText(String.format("Auto 2 = %s", pref.getString("private car 2 status", "OFF")));
        carsStatus[1].setTextSize(20);

        carsStatus[2] = new TextView(context);
        carsStatus[2].setText(String.format("Auto 3 = %s", pref.getString("private car 3 status", "OFF")));
        carsStatus[2].setTextSize(20);


        TableLayout tableLayout = new TableLayout(context);
        tableLayout.addView(tableRowCar);
        addView(tableLayout);

        addView(buttonPrivateOn);
        addView(buttonCancel);
        addView(new TextView(context));
        addView(textPrivateStatus);
        addView(carsStatus[0]);
        addView(carsStatus[1]);
        addView(carsStatus[2]);
        this.ok.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Only the finger-up event triggers a command.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            String action = "";

            try {
                // A view that is not an MImageButton fails the cast and leaves action empty, so
                // the Button fallback below is tried.
                MImageButton mImageButton = (MImageButton) v;
                action = mImageButton.getAction();
            } catch (Exception ex) {
            }

            if (action == null || action.length() == 0) {
                try {
                    Button button = (Button) v;
                    action = button.getText().toString();
                } catch (Exception ex) {
                }
            }

            if (action != null && action.length() > 0) {
                this.action.actionPerform(action);
            }

            // After every command the highlight is redrawn from the action's car id, so a failed
            // selection (id -1) leaves all three buttons unpressed.
            int index = this.action.getCarId() - 1;
            for (int i = 0; i < 3; i++)
                carButtons[i].setImageBitmap(carButtons[i].getOrigin());
            if (index >= 0 && index < 3)
                carButtons[index].setImageBitmap(carButtons[index].getPress());

            // Returning false leaves the touch unconsumed, so the view's own handling still runs.
            return false;
        } else
            return false;
    }
}
