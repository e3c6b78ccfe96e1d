package com.lorberio.others.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguarder.tools.MImageButton;
import com.lorberio.others.parkfind.ParkFindActivity;

/**
 * Note screen; flag 0 builds the editable view with save and delete buttons, flag 1 builds a
 * read-only view.
 */
public class NoteGUILayout extends LinearLayout implements View.OnTouchListener{
	Context context;
	NoteAction action;
	AlertDialog message;

	MImageButton save;
	MImageButton delete;
	EditText text;	
	TextView edittime;
	SharedPreferences setting;
	
	public NoteGUILayout(Context context,int flag) {
		super(context);	
			
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.context=context;
		action=new NoteAction(context);
		
		Bitmap bp=BitmapFactory.decodeResource(this.getResources(), R.drawable.note_logo);
		Matrix m= new Matrix();
		// The logo is scaled against a 640x960 reference screen, one factor per axis, so its
		// aspect ratio follows the screen's.
		m.setScale(ParkFindActivity.width/640.0f, ParkFindActivity.height/960.0f);
		bp=Bitmap.createBitmap(bp,0,0,bp.getWidth(),bp.getHeight(),m,false);
	
		ImageView iv=new ImageView(context);
		iv.setImageBitmap(bp);
		this.setBackgroundResource(R.drawable.note);
		edittime=new TextView(context);
		edittime.setTextColor(Color.BLACK);
		
		setting =context.getSharedPreferences("Note",Activity.MODE_PRIVATE);
		switch(flag){
		
		case 0:	
			save=(MImageButton) this.createImageButton(context, R.drawable.save_u, R.drawable.save_d, "save");
			save.setScale(0.5f, 0.5f);
			save.setOnTouchListener(this);
		
			delete=(MImageButton) this.createImageButton(context, R.drawable.delete_u, R.drawable.delete_d, "delete");
			delete.setScale(0.5f, 0.5f);
			delete.setOnTouchListener(this);
		
			TextView tv=new TextView(context);	
			tv.setText("");
		
			text=new EditText(context);
			// The stored time is shown after a fixed label, and an empty time shows the
			// never-saved message instead.
			if(action.getEdit().equals("")){
				edittime.setText("Nunca se ha tomado una nota!");
			}else{
				edittime.setText("Fecha Última  edición:"+action.getEdit());
			}
		
			edittime.setTextSize(14);
			text.setTextSize(14);
		
			text.setText(action.getContent());
			text.setBackgroundDrawable(null);

			AbsoluteLayout al=new AbsoluteLayout(context);				
			al.addView(iv, new AbsoluteLayout.LayoutParams(ParkFindActivity.width,bp.getHeight(),0,0));
			al.addView(save, new AbsoluteLayout.LayoutParams(save.getPicWidth(), save.getPicHeight(),10,5));		
			// Pins delete 10 pixels from the right edge, mirroring save's 10-pixel left offset.
			al.addView(delete, new AbsoluteLayout.LayoutParams(delete.getPicWidth(), delete.getPicHeight(), (ParkFindActivity.width-10-delete.getPicWidth()), 5));

			this.addView(al);
			this.addView(edittime);
			this.addView(tv);
			this.addView(text);
			break;
		
		case 1:
			TextView tex=new TextView(context);	
			tex.setText("");
			tex.setTextSize(14);
			tex.setTextColor(Color.BLACK);

			TextView charact=new TextView(context);
			charact.setTextSize(14);
			charact.setTextColor(Color.BLACK);

			if(action.getEdit().equals("")){
				edittime.setText("Nunca se ha tomado una nota!");
			}else{
				edittime.setText("Fecha Última  edición:"+action.getEdit());
			}
			charact.setText(action.getContent());
			
			this.addView(iv);
			this.addView(edittime);
			this.addView(tex);
			this.addView(charact);
			break;
		}
	}
	
    /**
     * Its OK button only closes the dialog.
     */
    public AlertDialog createDialog(String title,String message){
        
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(title);      
    	builder.setMessage(message);
    	builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			return;
    		}
        });
    	return builder.create();    	    	
    }
    
    /**
     * Its OK button also finishes the hosting activity, so the note screen closes after a delete.
     */
    public AlertDialog createDialog2(String title,String message){
        
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(title);      
    	builder.setMessage(message);
    	builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			Activity act=(Activity) context;
    			act.finish();
    		}
        });
    	return builder.create();    	    	
    }
  
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		// Every touched view is cast to MImageButton; only the save and delete buttons are given
		// this listener.
		if(e.getAction()==MotionEvent.ACTION_DOWN){			
			((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
		}else if(e.getAction()==MotionEvent.ACTION_UP){
			((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
			// The edited text is passed to the action before it runs, so save stores what is on
			// screen now rather than the loaded content.
			action.setContent(text.getText().toString());
			action.actionPerform(((MImageButton)v).getAction());			
			// After a save this shows the label plus the date; after a delete it shows the
			// never-saved message.
			edittime.setText(action.getEdit());
			text.setText(action.getContent());
			
			if(((MImageButton)v).getAction().equals("save")){
				this.message=this.createDialog("Guardar","La nota ha sido guardada!");		
				message.show();
					
			}else{
				this.message=this.createDialog2("Eliminar","Nota eliminación es completa!");		
				message.show();
			}
		}		
		
		return false;
		
	}
	
	private View createImageButton(Context context,int origin,int press,String action){
		Bitmap origina=BitmapFactory.decodeResource(context.getResources(),origin);
	    Bitmap pressed=BitmapFactory.decodeResource(context.getResources(),press);
	    MImageButton button=new MImageButton(context,origina,pressed);
	    button.setAction(action);
	    return button;
	    
	}

}
