/*
 * Builds the geofence screen: three car buttons, km and mile fields that convert into each other
 * as the user types, range hints and a cancel button. Edits and touches are forwarded to a
 * GeoFanceAction that holds the selected car and distances. At construction it reloads the last
 * car saved for this zone type, so "ok" or cancel work without reselecting. onTouch routes
 * touches: the fields record which one is active, and the cancel and car buttons trigger actions.
 * After "set N" it highlights the chosen car and shows that car's saved distances.
 */
package com.lorberio.others.GeoFance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Editable;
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
import com.lorberio.carguarder.tools.MImageButton;
import com.lorberio.others.basetools.BaseLayout;

public class GeoFanceLayout extends BaseLayout {

	private GeoFanceAction action;
	
	private MImageButton[] cars;
	
	private EditText km,mile;
	/**
	 * Records which field last got ACTION_DOWN. Only that field's watcher converts, so text
	 * written into the other field in code is not converted back again.
	 */
	private boolean kmb=true,mileb=false;
	
	private MImageButton ok;
	
	private Button cancel;
	
	private String id;
	
	public GeoFanceLayout(final Context context,final int type) {
		super(context);
		
		action=new GeoFanceAction(context,type);
		
		TableLayout main=new TableLayout(context);
		
		km =new EditText(context);
		km.setTextSize(14);
		// Fixed ids 776, 777 and 999 let onTouch tell the two fields and the cancel button apart
		// from the car buttons.
		km.setId(776);
		km.setWidth((int)( 120 * context.getResources().getDisplayMetrics().density));
		km.setRawInputType(Configuration.KEYBOARD_12KEY);
		km.setOnTouchListener(this);
		km.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable et) {
				if(et.toString().contains("."))
				{
					// Cuts input to two decimals, so "3.456" becomes "3.45"; the deletion fires
					// the watchers again with the shortened text.
					if(et.toString().substring(et.toString().indexOf(".")+1,et.toString().length()).length()>2)
					{
						et.delete(et.toString().indexOf(".")+3,et.toString().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try
				{
					if(kmb==true&&!s.toString().equals(""))
					{
						String kms=s.toString();
						
						double kmd=Double.parseDouble(kms);
		
						String miles;
						
						miles=action.km2Mile(kms);
						
						mile.setText(miles);
							
						action.setMile(miles);
						// The action's km keeps only the integer part while its mile keeps the
						// converted value: "2.75" stores km "2" and mile "1.71".
						action.setKm(Integer.toString((int)kmd));
					}
					else if(kmb==true&&s.toString().equals(""))
					{
						mile.setText("");
					}
				}
				catch(Exception e)
				{
					km.setText("");
					mile.setText("");
					action.setMile("");
					action.setKm("");
					AlertDialog dialog=action.createBaseDialog("Alerta ", " Por favor,introduce recoger el valor!");
					dialog.show();
				}
				
			}
			
		});
		
		mile=new EditText(context);
		mile.setTextSize(14);
		mile.setId(777);
		mile.setWidth((int)( 120 * context.getResources().getDisplayMetrics().density));
		mile.setRawInputType(Configuration.KEYBOARD_12KEY);
		mile.setOnTouchListener(this);
		mile.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable et) {
				if(et.toString().contains("."))
				{
					if(et.toString().substring(et.toString().indexOf(".")+1,et.toString().length()).length()>2)
					{
						et.delete(et.toString().indexOf(".")+3,et.toString().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try
				{
					if(mileb==true&&!s.toString().equals(""))
					{
						String miles=s.toString();
						
						double miled=Double.parseDouble(miles);
		
						String kms;
						
						kms=action.mile2Km(miles);
						
						// Mirrors the km watcher: "3.5" stores mile "3" and km "5.60", and shows
						// "5.60" in the km field.
						action.setMile(Integer.toString(Double.valueOf(miled).intValue()));
							
						km.setText(kms);
						action.setKm(kms);
					}
					else if(mileb==true&&s.toString().equals(""))
					{
						km.setText("");
					}
				}
				catch(Exception e)
				{
					km.setText("");
					mile.setText("");
					action.setMile("");
					action.setKm("");
					AlertDialog dialog=action.createBaseDialog("Alerta ", " Por favor,introduce recoger el valor!");
					dialog.show();
				}
			}
			
		});
		
		// Setting km text here fires its watcher because kmb starts true; the setter calls that
		// follow overwrite what the watcher stored with the saved strings.
		SharedPreferences sp=context.getSharedPreferences("gf_"+type, Context.MODE_PRIVATE);
		
		id=sp.getString("id","");
		
		if(!id.equals(""))
		{
			SharedPreferences sp2=context.getSharedPreferences("gf_"+type+id, Context.MODE_PRIVATE);
			
			km.setText(sp2.getString("km", ""));
			mile.setText(sp2.getString("mile", ""));
			
			action.setKm(sp2.getString("km","") );
			action.setMile(sp2.getString("mile",""));
			
			action.setCarid(id);
			
			action.setId(id);
			action.setInitData(id);
		}
		
		cancel=new Button(context);
		cancel.setTextSize(18);
		cancel.setId(999);
		cancel.setText("Cancelar");
		
		// The full label must equal one of the strings actionPerform checks for cancelling, since
		// onTouch passes the label text.
		if(type==1) cancel.setText(cancel.getText()+" Salida Zona Geo-Cerca");
		else cancel.setText(cancel.getText()+" Entrada Zona Geo-Cerca");
		
		cancel.setOnTouchListener(this);
		
		LinearLayout ill=new LinearLayout(context);
		TableRow tr=new TableRow(context);
		
		ill.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView iltext=new TextView(context);
		
		iltext.setText("Auto: ");
		iltext.setTextSize(20);
		
		cars=new MImageButton[3];
		
		// The action strings carry carinfo_id 1 to 3, so button i stands for id i+1.
		cars[0]=MImageButton.createImageButton(context, R.drawable.sg_1_u, R.drawable.sg_1_d, "set 1");
		cars[1]=MImageButton.createImageButton(context, R.drawable.sg_2_u, R.drawable.sg_2_d, "set 2");
		cars[2]=MImageButton.createImageButton(context, R.drawable.sg_3_u, R.drawable.sg_3_d, "set 3");

		// Scales the buttons against a 640-pixel reference, so a width of 1280 gives 2.0.
		float srate=(float)width/640f;
		
		for(int i=0;i<cars.length;i++)
		{
			cars[i].setScale(srate, srate);
			cars[i].setOnTouchListener(this);
			
			// Shows the restored car's button as pressed.
			if(!id.equals("")&&i+1==Integer.parseInt(id))
			{
				cars[i].setImageBitmap(cars[i].getPress());
			}
			
			ill.addView(cars[i],new LinearLayout.LayoutParams(cars[i].getPicWidth()+5,LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		tr.addView(iltext);
		tr.addView(ill);
		
		TableRow gfll=new TableRow(context);
		
		gfll.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout gflll=new LinearLayout(context);
		
		LinearLayout gfllr=new LinearLayout(context);
		gfllr.setOrientation(LinearLayout.VERTICAL);
		
		TextView gftext=new TextView(context);
		
		if(type==1) gftext.setText("Salida Zona\nGeo-Cerca");
		else gftext.setText("Entrada Zona\nGeo-Cerca");
		
		gftext.setTextSize(20);
		
		gflll.addView(gftext);
		
		LinearLayout content[]=new LinearLayout[2];
		
		content[0]=new LinearLayout(context);
		content[0].setOrientation(LinearLayout.HORIZONTAL);
		
		TextView kmt=new TextView(context);
		kmt.setText("Km");
		kmt.setTextSize(20);
		
		content[0].addView(km);
		content[0].addView(kmt);
		
		content[1]=new LinearLayout(context);
		content[1].setOrientation(LinearLayout.HORIZONTAL);

		TextView mlt=new TextView(context);
		mlt.setText("Millas");
		mlt.setTextSize(20);

		content[1].addView(mile);
		content[1].addView(mlt);
		
		gfllr.addView(content[0]);
		gfllr.addView(content[1]);
		
		gfll.addView(gflll);
		gfll.addView(gfllr);
		
		main.addView(tr);
		main.addView(gfll);
		
		addView(main);
		
		TextView option[]=new TextView[2];
		
		for(int i=0;i<2;i++)
		{
			option[i]=new TextView(context);
			option[i].setTextSize(20);
			
			addView(option[i]);
		}
		
		option[0].setText("\nMin 1 - Max 65 Km");
		option[1].setText("Min 0.6 - Max 40.40 Millas\n\n\n");
		
		addView(cancel);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// On press, a field marks itself as the conversion source and a car button shows its
		// pressed image; cancel does nothing until release.
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(v.getId()==776)
			{
				kmb=true;
				mileb=false;
			}
			else if(v.getId()==777)
			{
				mileb=true;
				kmb=false;
			}
			else if(v.getId()==999){}
			else
				((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
		}
		else if(e.getAction()==MotionEvent.ACTION_UP)
		{
			if(v.getId()==776||v.getId()==777||v.getId()==999)
			{
				if(v.getId()==999)
					action.actionPerform(((Button)v).getText().toString());
			}
			else
			{
				// "set" then replaces these values with the chosen car's saved km and mile, or
				// clears them when the id is unknown.
				if(!km.getText().toString().equals(""))
					action.setKm(km.getText().toString());
				
				if(!mile.getText().toString().equals(""))
					action.setMile(mile.getText().toString());
				
				action.actionPerform(((MImageButton)v).getAction());
				
				// carid is the 1-based carinfo_id. An unknown id leaves carid at -1, so index is
				// -2, no button matches, and every button reverts.
				final int index=action.getCarId()-1;
				
				if(index!=-1)
				{
					for(int i=0;i<cars.length;i++)
					{
						if(i==index)
						{
							cars[i].setImageBitmap(cars[i].getPress());
							km.setText(action.getKm());
							mile.setText(action.getMile());
						}
						else
						{
							cars[i].setImageBitmap(cars[i].getOrigin());
							km.setText(action.getKm());
							mile.setText(action.getMile());
						}
					}
				}
				else
				{
					((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
				}
			}
		}
		// Returning false leaves the event unconsumed, so default handling such as field focus and
		// the keyboard still happens.
		return false;
	}

}
