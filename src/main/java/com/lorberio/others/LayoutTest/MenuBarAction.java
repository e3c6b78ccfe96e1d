/*
 * Maps tags from the menu bar to navigation. home, car and alert finish the current screen and
 * start their target with CLEAR_TOP. ec sets a flag on CarGuardActivity and finishes. other opens
 * LayoutTest unless that is already the current screen. The context must be an Activity. Any
 * exception, including a failed cast, is logged with its message and otherwise ignored.
 */
package com.lorberio.others.LayoutTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.activity.AlertActivity;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.Eagleeye.activity.CarSettingActivity;

public class MenuBarAction {
    Context context;
    public MenuBarAction(Context context) {
        this.context = context;
    }
    public void actionPerform(String tag)
    {
        try{
            if(tag.equals("home")) {
                ((Activity)context).finish();
                Intent it = new Intent(context,CarGuardActivity.class);
                // With CLEAR_TOP, if the target is already in the task, the activities above it
                // are removed and it is brought to the front instead of a second copy.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(it);
            } else if(tag.equals("car")) {
                ((Activity)context).finish();
                Intent it = new Intent(context,CarSettingActivity .class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(it);
            } else if(tag.equals("alert")) {
                ((Activity)context).finish();
                Intent it = new Intent(context,AlertActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(it);
            } else if(tag.equals("ec")) {
                // The flag is set before finishing so that it is already in place when
                // CarGuardActivity runs again.
                CarGuardActivity.setEC(true);
                ((Activity)context).finish();
            } else if(tag.equals("other")) {
                // An Activity's default toString includes its class name, so this skips the launch
                // when the current screen is already LayoutTest.
                if(!context.toString().contains("LayoutTest")) {
                    Intent it = new Intent(context,LayoutTest.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    ((Activity)context).finish();
                }
            }
        }catch(Exception e){
            // getMessage may be null for some exceptions; the exception is otherwise dropped.
            LogFile.e("EagleEye Exception", e.getMessage());
        }

    }
}
