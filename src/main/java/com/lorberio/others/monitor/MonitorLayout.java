package com.lorberio.others.monitor;

import android.app.Activity;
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

/**
 * Shows three car buttons tagged "set 1" to "set 3" and keeps the highlight on the car currently
 * selected in the action.
 */
public class MonitorLayout extends BaseLayout {

	private final MonitorAction action;

	final MImageButton[] carButtons;

	public MonitorLayout(Context ctx) {
		super(ctx);
		action = new MonitorAction(ctx);
		// A non-empty "id" in the "sw" preferences preselects that car; it must parse as an int or
		// the constructor throws.
		SharedPreferences sp = ctx.getSharedPreferences("sw",
				Activity.MODE_PRIVATE);
		String id = sp.getString("id", "");
		if (!id.equals("")) {
			action.setCarId(id);
			action.setId(id);
			action.setInitData(id);
		}

		TextView textTitle = new TextView(ctx);
		textTitle.setText("    Escuchar el interior del Vehículo:");
		textTitle.setTextSize(18);
		textTitle.setId(850);
		textTitle.setWidth(240);

		TextView labelCar = new TextView(ctx);
		labelCar.setText("      Auto:    ");
		labelCar.setTextSize(20);

		carButtons = new MImageButton[3];

		carButtons[0] = MImageButton.createImageButton(ctx,
				R.drawable.sg_1_u, R.drawable.sg_1_d, "set 1");
		carButtons[1] = MImageButton.createImageButton(ctx,
				R.drawable.sg_2_u, R.drawable.sg_2_d, "set 2");
		carButtons[2] = MImageButton.createImageButton(ctx,
				R.drawable.sg_3_u, R.drawable.sg_3_d, "set 3");

		LinearLayout horizontalLayoutCars = new LinearLayout(ctx);
		horizontalLayoutCars.setOrientation(LinearLayout.HORIZONTAL);

		// Scales the buttons against a 640-pixel reference width, so a 320-wide screen gives 0.5.
		float srate = this.width / 640f;

		for (int i = 0; i < carButtons.length; i++) {
			carButtons[i].setScale(srate, srate);
			carButtons[i].setOnTouchListener(this);

			if (!id.equals("")) {
				// Button i stands for car i+1, so a stored id of 2 highlights the middle button.
				if (i + 1 == Integer.parseInt(id)) {
					carButtons[i].setImageBitmap(carButtons[i].getPress());
				}
			}

			horizontalLayoutCars.addView(carButtons[i],
					new LinearLayout.LayoutParams(
							carButtons[i].getPicWidth() + 5,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		TableRow tableRowCar = new TableRow(ctx);
		tableRowCar.addView(labelCar);
		tableRowCar.addView(horizontalLayoutCars);


		TableLayout tableLayout = new TableLayout(ctx);

		// blank lines above the title
		for (int i = 0; i < 6; i++) {
			new TableRow(ctx);
			TextView space = new TextView(ctx);
			this.addView(space);
		}

		this.addView(textTitle);
		tableLayout.addView(tableRowCar);		
		this.addView(tableLayout);

	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {

		if (e.getAction() == MotionEvent.ACTION_UP) {
			String action = "";
			try {
				MImageButton imageButton = (MImageButton) v;
				action = imageButton.getAction();
			} catch (Exception ex) {

			}

			// Falls back to a plain Button's text when the view has no action tag.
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
			
			// After any action all buttons are reset, then only the button for the current car id
			// is pressed; an id of -1 or above 3 leaves none highlighted.
			int index = this.action.getCarId()-1;
			
			for (int i = 0; i < 3; i++) {
				carButtons[i].setImageBitmap(carButtons[i].getOrigin());
			}
			if (index >= 0 && index < 3) {
				carButtons[index].setImageBitmap(carButtons[index].getPress());
			}
		}
		return false;
	}
}
