/*
 * Builds a bottom bar of five image buttons: home, car, alert, engine cut and other. Each one is a
 * fifth of the screen wide, and their tags go to MenuBarAction on release. guiShow creates the
 * buttons and records the scaled button size, which MainLayout uses to fit its content above the
 * bar. repaint clears the bar and rebuilds it, so the car icon follows the current car setting.
 */
package com.lorberio.others.LayoutTest;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguarder.tools.ImageMenuBar;
import com.lorberio.carguarder.tools.MImageButton;

public class MenuBar extends ImageMenuBar implements View.OnTouchListener{
    private MenuBarAction action;
    /**
     * Stays 0 until guiShow has run.
     */
    int buttonheight;
    int buttonwidth;
    public MenuBar(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        action = new MenuBarAction(context);
    }
    @Override
    public void createMenuBar(Context context) {
        guiShow(context);
    }
    public void repaint(Context context) {
        removeAllViews();
        guiShow(context);
    }
    public int getButtonHeight() {
        return buttonheight;
    }
    public int getButtonWidth() {
        return buttonwidth;
    }
    public int getDeviceWidth() {
        return width;
    }
    public int getDeviceHeight() {
        return height;
    }
    public void guiShow(Context context) {
        // The current car's key minus one: key 2 gives position 1 and the car2 icon, and key 3
        // gives the car3 icon. Any other key, including 1, falls to the default icon.
        int carposition=PreferenceUtil.getCurrentCarSettingPK(context)-1;
        MImageButton home = MImageButton.createImageButton(context, R.drawable.menu_home, R.drawable.menu_home_clk, "home");
        home.setOnTouchListener(this);
        MImageButton car1;
        switch(carposition) {
            case 1:car1 = MImageButton.createImageButton(context, R.drawable.menu_car2, R.drawable.menu_car2_clk, "car");break;
            case 2:car1 = MImageButton.createImageButton(context, R.drawable.menu_car3, R.drawable.menu_car3_clk, "car");break;
            default:car1 = MImageButton.createImageButton(context, R.drawable.menu_car, R.drawable.menu_car_clk, "car");break;
        }
        car1.setOnTouchListener(this);
        MImageButton alert = MImageButton.createImageButton(context, R.drawable.menu_alert, R.drawable.menu_alert_clk, "alert");
        alert.setOnTouchListener(this);
        MImageButton ec = MImageButton.createImageButton(context, R.drawable.menu_enginecut, R.drawable.menu_enginecut_clk, "ec");
        ec.setOnTouchListener(this);
        MImageButton other = MImageButton.createImageButton(context, R.drawable.menu_setting, R.drawable.menu_setting_clk, "other");
        other.setOnTouchListener(this);

        // The screen width is split into five slots. Width 480 gives 96, and a 64-pixel home
        // picture gives a scale of 1.5, which is applied to all five buttons.
        int imagewidth=width / 5;
        float srate = (float)imagewidth / home.getPicWidth();
        home.setScale(srate, srate);
        car1.setScale(srate, srate);
        alert.setScale(srate, srate);
        ec.setScale(srate, srate);
        other.setScale(srate, srate);

        // Read after setScale, and used as the bar height that callers lay out around.
        buttonheight=home.getPicHeight();
        buttonwidth=home.getPicWidth();

        addView(home, new LinearLayout.LayoutParams(imagewidth, home.getPicHeight()));
        addView(car1, new LinearLayout.LayoutParams(imagewidth, car1.getPicHeight()));
        addView(alert, new LinearLayout.LayoutParams(imagewidth, alert.getPicHeight()));
        addView(ec, new LinearLayout.LayoutParams(imagewidth, ec.getPicHeight()));
        addView(other, new LinearLayout.LayoutParams(imagewidth, other.getPicHeight()));
    }
    public boolean onTouch(View v, MotionEvent e) {
        if(e.getAction()==MotionEvent.ACTION_DOWN) {
            ((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
        } else if(e.getAction()==MotionEvent.ACTION_UP) {
            ((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
            // The action runs only on release, after the normal image is restored.
            action.actionPerform(((MImageButton) v).getAction());
        }
        return false;
    }
}
