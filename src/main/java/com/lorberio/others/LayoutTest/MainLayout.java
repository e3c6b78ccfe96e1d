/*
 * Builds the main menu for the other features. The logo is scaled to the screen width and sits
 * above a scrolling column of fourteen image buttons, with a MenuBar pinned to the bottom. Each
 * button carries a tag: touching it shows its pressed image, and releasing it restores the normal
 * image and passes the tag to OtherMainAction. All sizes come from the static
 * CarGuardActivity.width and height, together with the bar's button height.
 */
package com.lorberio.others.LayoutTest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.carguarder.tools.MImageButton;

public class MainLayout extends RelativeLayout implements View.OnTouchListener{
    private Context context;
    OtherMainAction action;
    public MainLayout(Context context) {
        super(context);
        this.context=context;

        action = new OtherMainAction(context);

        ScrollView sv=new ScrollView(context);

        Bitmap bp;
        bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
        Matrix m = new Matrix();
        // Scales the logo so that its width equals the screen width; a 320-wide logo on a 480-wide
        // screen gives 1.5.
        float srate=(float)CarGuardActivity.width/bp.getWidth();
        m.setScale(srate, srate);
        // Replaces bp with a copy drawn through the scale matrix, without filtering.
        bp = Bitmap.createBitmap(bp,0,0,bp.getWidth(),bp.getHeight(),m,false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(bp);

        setBackgroundResource(R.drawable.background);

        MImageButton setting=MImageButton.createImageButton(context,R.drawable.setting_d,R.drawable.setting_p,"setting");
        // First the screen's ratio to a 320-wide reference is taken, then the factor that makes
        // the picture 218 reference units wide. Width 480 gives 1.5, and a 218-pixel picture then
        // gets 218*1.5/218 = 1.5.
        float sx=(float)CarGuardActivity.width/320;
        sx=218*sx/setting.getPicWidth();
        // Using the same factor on both axes keeps each picture's aspect ratio; every button below
        // reuses it.
        float sy=sx;
        setting.setScale(sx, sy);
        setting.setOnTouchListener(this);

        MImageButton pf = MImageButton.createImageButton(context,R.drawable.pf_d,R.drawable.pf_p,"pf");
        pf.setScale(sx, sy);
        pf.setOnTouchListener(this);

        MImageButton cd = MImageButton.createImageButton(context,R.drawable.cd_d,R.drawable.cd_p,"cd");
        cd.setScale(sx,sy);
        cd.setOnTouchListener(this);

        MImageButton bb = MImageButton.createImageButton(context,R.drawable.bb_d,R.drawable.bb_p,"bb");
        bb.setScale(sx,sy);
        bb.setOnTouchListener(this);

        MImageButton sw = MImageButton.createImageButton(context,R.drawable.sw_d,R.drawable.sw_p,"sw");
        sw.setScale(sx,sy);
        sw.setOnTouchListener(this);

        MImageButton gfOut = MImageButton.createImageButton(context,R.drawable.geofence_out,R.drawable.geofence_out_p,"gf_1");
        gfOut.setScale(sx,sy);
        gfOut.setOnTouchListener(this);

        MImageButton gfIn = MImageButton.createImageButton(context,R.drawable.geofence_in,R.drawable.geofence_in_p,"gf_2");
        gfIn.setScale(sx,sy);
        gfIn.setOnTouchListener(this);

        MImageButton gSensor=MImageButton.createImageButton(context,R.drawable.g_senser,R.drawable.g_sensor_p,"gsensor");
        gSensor.setScale(sx,sy);
        gSensor.setOnTouchListener(this);

        MImageButton cscb = MImageButton.createImageButton(context,R.drawable.cscb_d,R.drawable.cscb_p,"cscb");
        cscb.setScale(sx,sy);
        cscb.setOnTouchListener(this);

        MImageButton trunk_open = MImageButton.createImageButton(context,R.drawable.trunk_open_d,R.drawable.trunk_open_p,"trunk_open");
        trunk_open.setScale(sx,sy);
        trunk_open.setOnTouchListener(this);

        MImageButton find_dealer=MImageButton.createImageButton(context,R.drawable.find_dealer_d,R.drawable.find_dealer_p,"find_dealer");
        find_dealer.setScale(sx,sy);
        find_dealer.setOnTouchListener(this);

        MImageButton monitor = MImageButton.createImageButton(context,R.drawable.monitor,R.drawable.monitor_p,"monitor");
        monitor.setScale(sx,sy);
        monitor.setOnTouchListener(this);

        MImageButton master_kill = MImageButton.createImageButton(context,R.drawable.master_kill,R.drawable.master_kill_p,"master_kill");
        master_kill.setScale(sx,sy);
        master_kill.setOnTouchListener(this);

        MImageButton private_button = MImageButton.createImageButton(context,R.drawable.private_button,R.drawable.private_button_p,"private");
        private_button.setScale(sx,sy);
        private_button.setOnTouchListener(this);


        // An empty view added last, with the same params, which adds one more blank slot at the
        // end of the column.
        View v=new View(context);

        MenuBar bar = new MenuBar(context);

        LinearLayout ll=new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(iv);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A single params object is shared by every button, so each one gets a slot 1.2 times the
        // setting button's height with a 25-pixel top margin, centred.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(setting.getPicWidth(), (int)(setting.getPicHeight()*1.2));
        llp.gravity=Gravity.CENTER_HORIZONTAL;
        llp.topMargin=25;
        content.addView(setting,llp);
        content.addView(gfOut,llp);
        content.addView(gfIn,llp);
        content.addView(gSensor,llp);
        content.addView(sw,llp);
        content.addView(pf,llp);
        content.addView(cd,llp);
        content.addView(bb,llp);
        content.addView(cscb,llp);
        content.addView(trunk_open,llp);
        content.addView(find_dealer,llp);
        content.addView(monitor,llp);
        content.addView(master_kill,llp);
        content.addView(private_button,llp);
        content.addView(v,llp);

        sv.addView(content);
        ll.addView(sv);

        // The height leaves out the bar's height so the scrolling column ends above the bar. For
        // these parent rules RelativeLayout treats any non-zero subject, 2 here and 1 below, as
        // true.
        LayoutParams rll=new LayoutParams(LayoutParams.FILL_PARENT, CarGuardActivity.height-bar.getButtonHeight());
        rll.addRule(RelativeLayout.CENTER_HORIZONTAL,2);
        addView(ll,rll);

        LayoutParams rl=new LayoutParams(LayoutParams.FILL_PARENT, bar.getButtonHeight());
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
        addView(bar,rl);
    }
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // A cancelled touch only restores the normal image; an action runs only on release.
        if(e.getAction()==MotionEvent.ACTION_DOWN) {
            ((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
        } else if(e.getAction()==MotionEvent.ACTION_UP) {
            ((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
            action.actionPerform(((MImageButton) v).getAction());
        } else if(e.getAction()==MotionEvent.ACTION_CANCEL) {
            ((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
        }
        return false;
    }
}
