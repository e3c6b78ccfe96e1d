/*
 * Builds a speed-warning settings screen with three car buttons, paired km and mile fields, a
 * 15/30 second wait-time choice and a cancel button, and passes every choice to a SpeedAction.
 * Stored values are loaded first: preference file "sw" gives the selected id, and "sw"+id gives
 * that car's km, mile and period. The kmb and mileb flags record which speed field was touched
 * last. Only that field's watcher converts its value and writes it into the other field, so the
 * two watchers do not keep triggering each other. onTouch decides what to do by view id: 776 and
 * 777 are the speed fields, 15, 30 and 999 are plain buttons, and any other view is cast to a car
 * button.
 */
package com.lorberio.others.SpeedWarning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class SpeedLayout extends BaseLayout{
	
	/**
	 * Holds three car selector buttons. Index i matches car id i+1, both when restoring the stored
	 * selection and when handling a touch.
	 */
	private MImageButton[] cars;
	private EditText km,mile;
	private String timetag,id;
	private SpeedAction action;
	private Button fifteen,thirty,cancel;
	/**
	 * Starts true, so text set on km during construction runs the km-to-mile conversion. The mile
	 * watcher stays idle until the mile field is touched.
	 */
	private boolean kmb = true;
	private boolean mileb = false;
	
	public SpeedLayout (Context context){
		super(context);
		TableLayout main = new TableLayout(context);		
		action = new SpeedAction(context);
		
		km = new EditText (context);
		km.setTextSize(14);
		km.setId(776);
		km.setWidth((int)(120 * context.getResources().getDisplayMetrics().density));
		km.setRawInputType(Configuration.KEYBOARD_12KEY);
		km.setOnTouchListener(this);
		// On each edit, this watcher converts km to miles, writes the result into the mile field
		// and stores both values in action. Its afterTextChanged trims the km text to two decimal
		// places.
		km.addTextChangedListener(new TextWatcher (){
			public void afterTextChanged(Editable et) {
				if(et.toString().contains(".")){
					// This is the text after the first dot. For "12.345" it is "345", which is
					// longer than 2, so the text from index 5 onward is deleted, leaving "12.34".
					// The deletion triggers the watcher again.
					String left = et.toString().substring(et.toString().indexOf(".") + 1, et.toString().length());
					if(left.length() > 2 ){
						et.delete(et.toString().indexOf(".") + 3, et.toString().length());
					}
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					String kms = "",miles = "";
					Double kmd;
					if (kmb){
						if (!s.toString().equals("")){
							kms = s.toString();
							// Text that is not a number, such as a lone ".", makes parseDouble
							// throw. The catch block then clears both fields and shows an alert.
							kmd = Double.parseDouble(kms);
							miles = action.km2Mile(kms);						
							mile.setText(miles);
							action.setMile(miles);
							// action receives only the integer part of km, so "12.7" is stored as
							// "12". The mile value is kept exactly as km2Mile returned it.
							action.setKm(Integer.toString(kmd.intValue()));
						}else{
							if (kmb && s.toString().equals("")){
								mile.setText("");							
							}
						}
					}
				}catch (Exception e){
					// Clearing km here calls this watcher again with empty text. That call only
					// clears the mile field, so it does not throw again.
					km.setText("");
					mile.setText("");
					action.setMile("");
					action.setKm("");
					
					AlertDialog dialog = action.createBaseDialog("Alerta", "Por favor introduce recoger value!");
					dialog.show();
				}				
			}			
		});
		
		mile = new EditText (context);
		mile.setTextSize(14);
		mile.setId(777);
		mile.setWidth((int)(120 * context.getResources().getDisplayMetrics().density));
		mile.setRawInputType(Configuration.KEYBOARD_12KEY);
		mile.setOnTouchListener(this);
		mile.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable et) {
				if(et.toString().contains(".")){
					String left = et.toString().substring(et.toString().indexOf(".") + 1, et.toString().length());
					if(left.length() > 2 ){
						et.delete(et.toString().indexOf(".") + 3, et.toString().length());
					}
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			// Mirrors the km watcher, but only while mileb is set. Here the integer part goes to
			// setMile, and the converted km string goes to setKm unchanged.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					String kms = "",miles = "";
					Double miled;
					if (mileb){
						if (!s.toString().equals("")){
							miles = s.toString();
							miled = Double.parseDouble(miles);							
							kms = action.mile2Km(miles);
							action.setMile(Integer.toString(miled.intValue()));
							km.setText(kms);
							action.setKm(kms);
						}else{
							if (mileb && s.toString().equals("")){
								km.setText("");
							}
						}
					}					
				}catch (Exception e){
					km.setText("");
					mile.setText("");
					action.setMile("");
					action.setKm("");
					
					AlertDialog dialog = action.createBaseDialog("Alerta","Por favor introduce recoger value!");
					dialog.show();
				}
			}
		});

		SharedPreferences sp = context.getSharedPreferences("sw", Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		timetag = "15";
		// An empty id means no car has been saved yet. In that case the fields stay empty, the
		// period defaults to "15" and action receives no initial data.
		if(!id.equals("")){
			SharedPreferences sp1 = context.getSharedPreferences("sw"+id, Context.MODE_PRIVATE);
			// Setting km while kmb is true fills the mile field with a converted value, and the
			// next line overwrites it with the stored mile. The setKm and setMile calls after that
			// replace whatever the watcher stored, so action ends up with the raw stored strings.
			km.setText(sp1.getString("km", ""));
			mile.setText(sp1.getString("mile", ""));
			timetag = sp1.getString("time", "15");
			action.setKm(sp1.getString("km", ""));
			action.setMile(sp1.getString("mile", ""));
			action.setPeriod(timetag);
			action.setCarId(id);
			action.setId(id);
			action.setInitData(id);
		}
		
		cancel = new Button(context);
		cancel.setTextSize(18);
		cancel.setId(999);
		cancel.setText("Cancelar Advertencia de Velocidad");
		cancel.setOnTouchListener(this);
		
		// car change
		TableRow tr1 = new TableRow(context);
		LinearLayout ill = new LinearLayout(context);
		ill.setOrientation(LinearLayout.HORIZONTAL);
		TextView iltext = new TextView(context);
		iltext.setText("Auto: ");
		iltext.setTextSize(20);

		cars = new MImageButton[3];
		cars[0] = MImageButton.createImageButton(context, R.drawable.sg_1_u, R.drawable.sg_1_d, "set 1");
		cars[1] = MImageButton.createImageButton(context, R.drawable.sg_2_u, R.drawable.sg_2_d, "set 2");
		cars[2] = MImageButton.createImageButton(context, R.drawable.sg_3_u, R.drawable.sg_3_d, "set 3");
		// Scales the car images against a 640-pixel reference width. For example, a width of 1280
		// gives a scale factor of 2.0.
		float srate = width / 640.0f;
		for(int i = 0; i < cars.length; i++){
			cars[i].setScale(srate, srate);
			cars[i].setOnTouchListener(this);
			// id must parse as an integer here. A stored "2" marks cars[1] as pressed.
			if(!id.equals("") && i+1 == Integer.parseInt(id)){
				cars[i].setImageBitmap(cars[i].getPress());
			}
			// Each car button's layout width is its picture width plus a 5-pixel gap.
			ill.addView(cars[i], new LinearLayout.LayoutParams(cars[i].getPicWidth() + 5, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		tr1.addView(iltext);
		tr1.addView(ill);		
		
		// speed limit
		TableRow gfll = new TableRow(context);
		LinearLayout gflll = new LinearLayout(context);		
		LinearLayout gfllr = new LinearLayout(context);
		gfllr.setOrientation(LinearLayout.VERTICAL);		
		TextView gftext = new TextView(context);
		gftext.setText("Velocidad:");
		gftext.setTextSize(20);
		gflll.addView(gftext);
		LinearLayout []content = new LinearLayout[2];
		content[0] = new LinearLayout(context);
		content[0].setOrientation(LinearLayout.HORIZONTAL);
		TextView kmt = new TextView(context);
		kmt.setText("Km");
		kmt.setTextSize(20);
		content[0].addView(km);
		content[0].addView(kmt);
		content[1] = new LinearLayout(context);
		content[1].setOrientation(LinearLayout.HORIZONTAL);
		TextView mlt = new TextView(context);
		mlt.setText("Millas");
		mlt.setTextSize(20);
		content[1].addView(mile);
		content[1].addView(mlt);
		gfllr.addView(content[0]);
		gfllr.addView(content[1]);
		gfll.addView(gflll);
		gfll.addView(gfllr);
		
		// wait time
		LinearLayout pll = new LinearLayout(context);
		pll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout plll = new LinearLayout(context);
		LinearLayout pllr = new LinearLayout(context);
		pllr.setOrientation(LinearLayout.HORIZONTAL);		
		TextView ptext = new TextView(context);
		ptext.setText("Tiempo de Espera ");
		ptext.setTextSize(20);
		plll.addView(ptext);
		
		fifteen = new Button(context);
		fifteen.setText("15");
		fifteen.setTextSize(20);
		// The wait-time buttons use their second values as view ids. onTouch relies on this to
		// tell them apart from the car buttons.
		fifteen.setId(15);
		fifteen.setOnTouchListener(this);
		thirty = new Button(context);
		thirty.setText("30");
		thirty.setTextSize(20);
		thirty.setId(30);
		thirty.setOnTouchListener(this);		
		// Any stored period other than "15" highlights the 30-second button.
		if (timetag.equals("15")){
			fifteen.setBackgroundColor(Color.argb(200, 2, 177, 208));
			thirty.setBackgroundColor(Color.LTGRAY);
		}else{
			thirty.setBackgroundColor(Color.argb(200, 2, 177, 208));
			fifteen.setBackgroundColor(Color.LTGRAY);
		}
		TextView sec = new TextView(context);
		sec.setText("Seg");
		sec.setTextSize(20);
		pllr.addView(fifteen);
		pllr.addView(thirty);
		pllr.addView(sec);
		pll.addView(plll);
		pll.addView(pllr);
		
		main.addView(tr1);
		main.addView(gfll);
		
		LinearLayout olayout = new LinearLayout(context);
		olayout.setOrientation(LinearLayout.VERTICAL);
		TextView[] option = new TextView[3];
		for(int i = 0; i < 3; i++){
			option[i] = new TextView(context);
			option[i].setTextSize(20);
			olayout.addView(option[i]);
		}
		option[0].setText("Advertencia de Velocidad:");
		option[1].setText("Min 10 – 255 Km/H");
		option[2].setText("Min 6 – 158 Millas/H\n");
		
		addView(main);
		addView(olayout);
		addView(pll);
		addView(cancel);
	}
	
	public boolean onTouch (View v, MotionEvent e){
		// On press, a speed field touch records which field is being edited. A car button shows
		// its pressed image. Buttons 15, 30 and 999 pass their label text to actionPerform, so the
		// cancel button sends its full caption.
		if (e.getAction() == MotionEvent.ACTION_DOWN){
			if (v.getId() == 776){				
				kmb = true;
				mileb = false;
			}else if (v.getId() == 777){				
				mileb = true;
				kmb = false;
			}else if (v.getId() != 15 && v.getId() != 30 && v.getId() != 999){
				((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
			}else if(v.getId() == 15 || v.getId() == 30 || v.getId() == 999){
				if (v.getId() == 15){
					fifteen.setBackgroundColor(Color.argb(200, 2, 177, 208));
					thirty.setBackgroundColor(Color.LTGRAY);
				}else if (v.getId() == 30){
					thirty.setBackgroundColor(Color.argb(200, 2, 177, 208));
					fifteen.setBackgroundColor(Color.LTGRAY);
				}
				action.actionPerform(((Button)v).getText().toString());
			}
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			// On release, fields and plain buttons need no further handling. Only car buttons go
			// on to the selection logic below.
			if (v.getId() == 776 || v.getId() == 777 || v.getId() == 15 || v.getId() == 30 || v.getId() == 999){
				
			}else{
				// Non-empty field text is saved to action before switching cars, so the current
				// car's edits are handed over first.
				if (!km.getText().toString().equals("")){
					action.setKm(km.getText().toString());
				}
				if (!mile.getText().toString().equals("")){
					action.setMile(mile.getText().toString());
				}				
				action.actionPerform(((MImageButton)v).getAction());					
				// The result is -1 when getCarId returns 0. In that case, the touched button goes
				// back to its normal image.
				int index = action.getCarId() - 1;
				if (index != -1){
					// Marks the chosen car as pressed and returns the others to their normal
					// image. Every pass reloads km, mile and period from action, so the fields end
					// up showing the newly selected car's settings.
					for(int i = 0; i < cars.length; i++){
						if (i == index){
							cars[i].setImageBitmap(cars[i].getPress());
							km.setText(action.getKm());
							mile.setText(action.getMile());
							timetag = action.getPeriod();
							Log.e("XXX",timetag);
							if (timetag.equals("15")){
								fifteen.setBackgroundColor(Color.argb(200, 2, 177, 208));
								thirty.setBackgroundColor(Color.LTGRAY);
							}else{
								thirty.setBackgroundColor(Color.argb(200, 2, 177, 208));
								fifteen.setBackgroundColor(Color.LTGRAY);
							}
							
						}else{
							cars[i].setImageBitmap(cars[i].getOrigin());
							km.setText(action.getKm());
							mile.setText(action.getMile());
							timetag = action.getPeriod();
							
							if (timetag.equals("15")){
								fifteen.setBackgroundColor(Color.argb(200, 2, 177, 208));
								thirty.setBackgroundColor(Color.LTGRAY);
							}else{
								thirty.setBackgroundColor(Color.argb(200, 2, 177, 208));
								fifteen.setBackgroundColor(Color.LTGRAY);
							}
						}
					}
				}else{
					((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
				}
			}
			
			
		}
		// Returning false leaves the event unconsumed, so the views still handle it themselves,
		// for example giving focus to a speed field.
		return false;
	}
}
