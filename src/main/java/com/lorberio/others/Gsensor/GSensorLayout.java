/*
 * Builds the sensor screen: a row of three car buttons, a row of five level buttons, a level
 * legend and a cancel button, all reporting touches to onTouch. onTouch forwards each tag to a
 * GSensorAction and then repaints both rows from the action's car id and level. The two rows
 * therefore always show the action's state rather than simply the last button tapped. Button ids
 * tell the groups apart: cars use 0 to 2, while the levels use 999 to 1003 and share that range
 * with the cancel button.
 */
package com.lorberio.others.Gsensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguarder.tools.MImageButton;
import com.lorberio.others.basetools.BaseLayout;

public class GSensorLayout extends BaseLayout {
    private static final int CARID=0;
    /**
     * Level buttons take 999+i, and the cancel button is also given 999, so onTouch routes it
     * through the same id >= LEVELID branch.
     */
    private static final int LEVELID=999;

    private GSensorAction action;
    private MImageButton[] cars;
    private MImageButton[] levels;
    private Button cancel;
    private String levelid;
    private String id;

    public GSensorLayout(Context context) {
        super(context);
        levelid="";
        action = new GSensorAction(context);
        // Restores the last car sent and that car's level: their buttons start shown as pressed,
        // and the action takes that car as a tap on it would.
        SharedPreferences sp=context.getSharedPreferences("gsensor", Context.MODE_PRIVATE);
        id=sp.getString("id", "");
        if(!id.equals("")) {
            SharedPreferences sp2=context.getSharedPreferences("gsensor"+id, Context.MODE_PRIVATE);
            levelid=sp2.getString("level", "");
            action.actionPerform("set " + id);
        }
        LinearLayout ill = new LinearLayout(context);
        ill.setOrientation(LinearLayout.HORIZONTAL);

        TextView iltext = new TextView(context);
        iltext.setText("Auto: ");
        iltext.setTextSize(20);
        ill.addView(iltext);

        cars=new MImageButton[3];
        cars[0]=MImageButton.createImageButton(context, R.drawable.sg_1_u, R.drawable.sg_1_d, "set 1");
        cars[1]=MImageButton.createImageButton(context, R.drawable.sg_2_u, R.drawable.sg_2_d, "set 2");
        cars[2]=MImageButton.createImageButton(context, R.drawable.sg_3_u, R.drawable.sg_3_d, "set 3");
        // width comes from the base layout. Car images are scaled to a 640-wide reference and
        // level images to a 320-wide one; width 480 gives 0.75 and 1.5.
        float srate=width/640.0f;
        float srate2=width/320.0f;
        for(int i=0;i<cars.length;i++) {
            cars[i].setScale(srate, srate);
            cars[i].setOnTouchListener(this);
            cars[i].setId(CARID+i);
            // A saved id of "2" shows cars[1] pressed; the saved id must be numeric for parseInt.
            if(!id.equals("") && (i+1)==Integer.parseInt(id))
                cars[i].setImageBitmap(cars[i].getPress());
            // Each car slot is 5 pixels wider than its scaled picture, which leaves a gap between
            // the buttons.
            ill.addView(cars[i],new LinearLayout.LayoutParams(cars[i].getPicWidth()+5,LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ill.setPadding(15, 0, 0, 0);
        addView(ill);

        LinearLayout levelLL=new LinearLayout(context);
        levelLL.setOrientation(LinearLayout.HORIZONTAL);
        TextView ltext=new TextView(context);
        ltext.setText("Nivel: ");
        ltext.setTextSize(20);
        levelLL.addView(ltext);

        levels=new MImageButton[5];
        levels[0]=MImageButton.createImageButton(context, R.drawable.l1, R.drawable.l1_p, "l 1");
        levels[1]=MImageButton.createImageButton(context, R.drawable.l2, R.drawable.l2_p, "l 2");
        levels[2]=MImageButton.createImageButton(context, R.drawable.l3, R.drawable.l3_p, "l 3");
        levels[3]=MImageButton.createImageButton(context, R.drawable.l4, R.drawable.l4_p, "l 4");
        levels[4]=MImageButton.createImageButton(context, R.drawable.l5, R.drawable.l5_p, "l 5");
        for(int i=0;i<levels.length;i++) {
            levels[i].setScale(srate2, srate2);
            levels[i].setOnTouchListener(this);
            levels[i].setId(LEVELID+i);
            // A saved level of "3" shows levels[2] pressed.
            if(!levelid.equals("") && (i+1)==Integer.parseInt(levelid))
                levels[i].setImageBitmap(levels[i].getPress());
            LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(levels[i].getPicWidth(),
                    levels[i].getPicHeight());
            llp.rightMargin=10;
            levelLL.addView(levels[i],llp);
        }
        levelLL.setPadding(15, 10, 0, 10);
        addView(levelLL);
        TextView option=new TextView(context);
        option.setTextColor(Color.WHITE);
        option.setTextSize(20);
        option.setText("\nNivel:\n1: Mayor sensibilidad\n2: Alta sensibilidad\n3: Sensibilidad Normal\n4: Baja sensibilidad\n5: Sensibilidad más baja\n");
        option.setPadding(15, 0, 0, 0);
        addView(option);
        cancel=new Button(context);
        cancel.setTextSize(18);
        cancel.setId(999);
        cancel.setText("Cancelar sensibilidad Sensor G");
        cancel.setOnTouchListener(this);
        addView(cancel);
    }

    public boolean onTouch(View v, MotionEvent e) {
        // The cancel button is a plain Button, so the cast fails for it and the press image is
        // simply skipped.
        if(e.getAction()==MotionEvent.ACTION_DOWN) {
            try {
                ((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
            } catch(Exception ee) {
            }
        } else if(e.getAction()==MotionEvent.ACTION_UP) {
            // Ids of 999 or more belong to the level buttons or to the cancel button.
            if(v.getId()>=LEVELID) {
                try {
                    action.actionPerform(((MImageButton)v).getAction());
                } catch(Exception ee) {
                    // Only the cancel button reaches this point, and its text is the tag
                    // GSensorAction checks for cancel.
                    Button x = (Button)v;
                    String ss=x.getText().toString();
                    action.actionPerform(ss);
                }
            } else {
                // Car buttons have ids 0 to 2, below LEVELID.
                action.actionPerform(((MImageButton)v).getAction());
                // A found car 2 gives index 1, which presses cars[1] and releases the others.
                // After a failed lookup carid is -1, so index is -2, no i matches, and all three
                // cars are released.
                int index=action.getCarId()-1;
                if(index!=-1) {
                    for(int i=0;i<cars.length;i++) {
                        if(i==index) {
                            cars[i].setImageBitmap(cars[i].getPress());
                        } else {
                            cars[i].setImageBitmap(cars[i].getOrigin());
                        }
                    }
                } else {
                    ((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
                }
            }
            // Runs after every release, including a car switch that loads another car's saved
            // level. Level "3" presses levels[2] and releases the rest; an empty level releases
            // all five.
            levelid = action.getLevel();
            if(!levelid.equals("")) {
                for(int i=0;i<levels.length;i++) {
                    if(Integer.parseInt(levelid)==i+1) {
                        levels[i].setImageBitmap(levels[i].getPress());
                    } else {
                        levels[i].setImageBitmap(levels[i].getOrigin());
                    }
                }
            } else {
                for(int i=0;i<levels.length;i++) {
                    levels[i].setImageBitmap(levels[i].getOrigin());
                }
            }
        }
        return false;
    }
}
