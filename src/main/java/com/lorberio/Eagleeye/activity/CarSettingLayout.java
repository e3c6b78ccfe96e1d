/*
 * Builds the car settings screen in code: a logo scaled to screen width, three slot buttons "Auto
 * 1" to "Auto 3" whose view ids 1, 2 and 3 are the slot numbers, and a MenuBar along the bottom.
 * Pressing a slot button inflates the car-info form into a dialog and prefills it when the
 * database already holds a row whose carinfo_id equals that slot. The dialog's OK button or the
 * form's own save button validates the form, then inserts or updates the row and records the slot
 * as the current one; only OK also sends a configuration SMS. onTouch serves both the slot buttons
 * and the save button, and the handlers share index, issetting, holdPassword and the form fields,
 * which are rebound each time a dialog is built.
 */
package com.lorberio.Eagleeye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.bean.CarInfoBean;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.SmsTool;
import com.lorberio.others.LayoutTest.MenuBar;

import java.util.List;
import java.util.Map;

public class CarSettingLayout extends RelativeLayout implements View.OnTouchListener{

	private Context context;
	private Button saveCar;
	private View carInfoTemplate;
	private AlertDialog alert;
	
	private String errorMsg;
	private CarGuardDatabase db;
	private List<Map<String, Object>> carData;
	
	private EditText eCarName;
	private EditText eCarDesc;
	private EditText eCarMobile1;
	private EditText eCarMobile2;
	private EditText eCarMobile3;
	private EditText eCarMobile;
	private EditText eCarPassword;
	private EditText eCarTimeZone;
	private Spinner sCarWarmup;
	private Spinner sCarConfirm;
	private String carWarmupTime;
	private String carConType;
	
	/**
	 * Slot number 1 to 3 of the car being edited; it is also stored as the bean's carinfo_id.
	 */
	private int index;
	/**
	 * Position of the matching row within the list returned by the latest car query.
	 */
	private int cari;
	/**
	 * True when the open dialog edits an existing row (update), false when it adds a new one
	 * (insert).
	 */
	private boolean issetting;
	private MenuBar  bar;
	/**
	 * Password loaded from the stored row, passed alongside the new bean when building the
	 * configuration SMS; empty for a new slot.
	 */
	private String holdPassword;
	
	public CarSettingLayout(Context ctx) {
		super(ctx);
		context = ctx;
		issetting = false;
		cari = 0;
		
		this.setBackgroundResource(R.drawable.set_background);
		errorMsg = "Datos Incorrectos,por favor ingrese contenido correcto";
		// Starts as the last slot saved in preferences; each slot button press overwrites it.
		index = PreferenceUtil.getCurrentCarSettingPK(context);
		//横幅和高度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		Bitmap bp = null;
		bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo); 
		Matrix m = new Matrix();
		// Scale factor that stretches the logo to the screen width while keeping its aspect ratio;
		// for example a 720 px wide screen and a 360 px bitmap give 2.0.
		float srate = (float) width/bp.getWidth();
		m.setScale(srate, srate);
		bp= Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),m,false);
		
		ImageView iv = new ImageView(ctx);
		iv.setImageBitmap(bp);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(iv);
		
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.VERTICAL);
		
		Button car1 = new Button(context);
		car1.setText("Auto 1");
		// Ids 1 to 3 are what onTouch tests to tell a slot button from the save button, and they
		// become the slot index.
		car1.setId(1);
		car1.setTextSize(24);
		car1.setOnTouchListener(this);
		
		// Slot buttons take two-thirds of the screen width, e.g. 475 px on a 720 px screen.
		ll2.addView(car1, new LinearLayout.LayoutParams((int)(width*0.66), LayoutParams.WRAP_CONTENT));
		
		TextView tv1 = new TextView(context);
		tv1.setText(" ");
		tv1.setTextSize(20);
		
		Button car2 = new Button(context);
		car2.setText("Auto 2");
		car2.setId(2);
		car2.setTextSize(24);
		car2.setOnTouchListener(this);
		
		TextView tv2 = new TextView(context);
		tv2.setText(" ");
		tv2.setTextSize(20);
		
		Button car3 = new Button(context);
		car3.setText("Auto 3");
		car3.setId(3);
		car3.setTextSize(24);
		car3.setOnTouchListener(this);
		
		ll2.addView(tv1);
		ll2.addView(car2, new LinearLayout.LayoutParams((int)(width*0.66), LayoutParams.WRAP_CONTENT));
		ll2.addView(tv2);
		ll2.addView(car3, new LinearLayout.LayoutParams((int)(width*0.66), LayoutParams.WRAP_CONTENT));
				
		bar = new MenuBar(context);
		 
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// For these boolean rules RelativeLayout only checks that the value is non-zero, so 2, 3,
		// 4 and 1 below all just switch the rule on.
		rll.addRule(RelativeLayout.CENTER_HORIZONTAL, 2);
		this.addView(ll, rll);
		
		RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rll2.addRule(RelativeLayout.CENTER_VERTICAL, 3);
		rll2.addRule(RelativeLayout.CENTER_HORIZONTAL, 4);
		this.addView(ll2, rll2);
		
		// The bar's height comes from the MenuBar itself, and it is pinned to the bottom edge.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, bar.getButtonHeight());
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		this.addView(bar,rl);
		db = new CarGuardDatabase(context);
		carData = db.queryCarInfo(CarGuardConsts.NO_PK);
		holdPassword = "";
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Slot buttons act on press; the save button only shows its pressed image here and does
		// the save on release.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == 1 || v.getId() == 2 || v.getId() == 3) {
				index = v.getId();
				Log.v("cc", "setting index: "+index);
				
				// Building the dialog inflates a new form and rebinds every field, so it must
				// happen before loadCarInfoValue writes into them.
				AlertDialog.Builder dialog = createCarInfoDialog();
				dialog.setTitle(context.getString(R.string.add_newcar_title)+" " +index);
				dialog.setView(carInfoTemplate);
				boolean set = false;
				// Queried on every press so rows saved earlier in this session are found; the slot
				// matches a row when carinfo_id equals index.
				List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);
				for (int i=0 ; i<carInfos.size() ; i++) {
					if(this.index == (Integer) carInfos.get(i).get("carinfo_id")){
						cari = i;
						set = true;
						break;
					}
				}
				if (set) {
					loadCarInfoValue(carInfos.get(cari));
					issetting = true;
					// Pressing a slot that already has data makes it the current slot in
					// preferences even before any save.
					PreferenceUtil.setCurrentCarSettingPK(context, index);
				} else {
					// A new slot keeps the template defaults, and the SMS gets an empty previous
					// password.
					holdPassword = "";
					issetting = false;
				}
				dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Data validate
								CarInfoBean newCar = carInfoAdapter();
								// The SMS goes to the car mobile field only after validation and
								// the save succeed; a failed check shows errorMsg instead.
								if (saveCarInDB(newCar)) {
									SmsTool
											.getInstance()
											.sendSMS(eCarMobile.getText().toString(), MessageTool.getCFGMsg(newCar, holdPassword));
									if (issetting) {
										Toast.makeText(context,R.string.edit_car_success,Toast.LENGTH_SHORT).show();
									}
									else
										Toast.makeText(context, "Auto " + index + "Configuración éxito", Toast.LENGTH_SHORT).show();
							} else {
								AlertDialog.Builder errorDialog = new AlertDialog.Builder(
										context);
								errorDialog.setMessage(errorMsg).show();
							}
								// Reset on both outcomes, so the next dialog starts in insert mode
								// until a stored row is found.
								issetting = false;
							}
				});
				dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								issetting = false;
							}
				});
				// The dialog is kept so a release on the form's save button can dismiss it.
				alert = dialog.create();
				alert.show();
			} else{
				
					// Only the form's save button also uses this listener, so any other id here
					// means the save button was pressed.
					saveCar.setBackgroundResource(R.drawable.save_configuration_p);
			}
		} else if(e.getAction() == MotionEvent.ACTION_UP){
			if (v.getId() == 1 || v.getId() == 2 || v.getId() == 3) {
				
			} else{
				// Saving through this button restores its image, closes the dialog and stores the
				// car, but sends no SMS.
				saveCar.setBackgroundResource(R.drawable.save_configuration);
				alert.dismiss();
				CarInfoBean newCar = carInfoAdapter();
				if (saveCarInDB(newCar)) {
					Toast.makeText(context, "La configuración se guarda", Toast.LENGTH_LONG).show();
					PreferenceUtil.setCurrentCarSettingPK(context, index);
				}
				else{
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(context);
					errorDialog.setMessage(errorMsg).show();
				}
				issetting = false;
			}
			
		}
		// Returning false leaves the touch unconsumed, so the buttons still get their normal press
		// handling.
		bar.repaint(context);
		return false;
	}

	public AlertDialog.Builder createCarInfoDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// Each call inflates a fresh form, so values typed into an earlier dialog are not carried
		// over.
		carInfoTemplate = LayoutInflater.from(context).inflate(R.layout.carinfo_template, null);
		initCarInfoTemplate();
		return dialog;
	}

	public void initCarInfoTemplate() {
		// Init UI fields
		eCarName = (EditText) carInfoTemplate.findViewById(R.id.ET_carname);
		eCarDesc = (EditText) carInfoTemplate.findViewById(R.id.ET_cardesc);
		eCarMobile1 = (EditText) carInfoTemplate.findViewById(R.id.ET_carmobile1);
		eCarMobile2 = (EditText) carInfoTemplate.findViewById(R.id.ET_carmobile2);
		eCarMobile3 = (EditText) carInfoTemplate.findViewById(R.id.ET_carmobile3);
		eCarMobile = (EditText) carInfoTemplate.findViewById(R.id.ET_carmobile);
		eCarPassword = (EditText) carInfoTemplate.findViewById(R.id.ET_carpassword);
		// Defaults for a new car: password "0000" and time zone "-0600"; loadCarInfoValue replaces
		// them for a stored car.
		eCarPassword.setText("0000");
		sCarWarmup = (Spinner) carInfoTemplate.findViewById(R.id.S_carwarmup);
		sCarConfirm = (Spinner) carInfoTemplate.findViewById(R.id.S_car_type);
		eCarTimeZone = (EditText) carInfoTemplate.findViewById(R.id.ET_cartimezone);
		eCarTimeZone.setText("-0600");
		// warmup selection item
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.carinfo_warmup, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sCarWarmup.setAdapter(adapter);
		sCarWarmup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner's chosen text is cached here, and carInfoAdapter reads these cached
				// strings rather than the spinners.
				carWarmupTime = (String) adapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// car comfirm selection item
		final ArrayAdapter<CharSequence> adapterCf = ArrayAdapter.createFromResource(context, R.array.car_ikey_type, android.R.layout.simple_spinner_item);
		adapterCf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sCarConfirm.setAdapter(adapterCf);
		sCarConfirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				carConType = (String) adapterCf.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		saveCar = (Button) carInfoTemplate.findViewById(R.id.btn_save);
		saveCar.setOnTouchListener(this);
	}

	public void loadCarInfoValue(Map<String, Object> carInfo) {
		eCarName.setText("" + carInfo.get("carname"));
		eCarDesc.setText("" + carInfo.get("cardesc"));
		eCarMobile1.setText("" + carInfo.get("mobile1"));
		eCarMobile2.setText("" + carInfo.get("mobile2"));
		eCarMobile3.setText("" + carInfo.get("mobile3"));
		eCarMobile.setText("" + carInfo.get("carmobile"));
		eCarPassword.setText("" + carInfo.get("password"));
		holdPassword = "" + carInfo.get("password");
		// Stored warm-up time is text parsed as an int and mapped to a spinner position: 5, 15, 20
		// and 30 give 0 to 3. Any other number leaves the selection unchanged, and non-numeric
		// text makes valueOf throw NumberFormatException.
		int warSelect = Integer.valueOf((String) carInfo.get("warmuptime"));
		switch (warSelect) {
		case 5:
			sCarWarmup.setSelection(0);
			break;
		case 15:
			sCarWarmup.setSelection(1);
			break;
		case 20:
			sCarWarmup.setSelection(2);
			break;
		case 30:
			sCarWarmup.setSelection(3);
			break;
		}
		
		// "SMS" picks the first confirm entry, and any other stored value picks the second.
		if(carInfo.get("confirm").equals("SMS"))
			sCarConfirm.setSelection(0);
		else
			sCarConfirm.setSelection(1);
		eCarTimeZone.setText("" + carInfo.get("timezone"));
	}

	/**
	 * Requires a non-empty name, car mobile and first mobile, a password of 4 to 10 characters,
	 * and a time zone of exactly 5 characters starting with + or -. For example "-0600" passes,
	 * while "0600" (no sign) and "+06" (too short) fail. The first failing check ends the chain.
	 */
	public boolean vaildateCarInfoData() {
		boolean isVaildate = true;
		if (this.eCarName.getText().toString().equals("")) {
			isVaildate = false;
		} else if (this.eCarMobile.getText().toString().equals("")) {
			isVaildate = false;
		} else if (this.eCarMobile1.getText().toString().equals("")) {
			isVaildate = false;
		} else if (this.eCarPassword.getText().toString().equals("") || this.eCarPassword.getText().toString().length() > 10 
				                                                     || this.eCarPassword.getText().toString().length() < 4) {
			isVaildate = false;
		} else if (this.eCarTimeZone.getText().toString().equals("") || this.eCarTimeZone.getText().toString().length() != 5 || 
				!(this.eCarTimeZone.getText().toString().substring(0, 1).equals("+") || this.eCarTimeZone.getText().toString().substring(0, 1).equals("-"))) {
			isVaildate = false;
		}
		return isVaildate;
	}

	/**
	 * Builds the bean from the form as it stands, with the current slot as its id and the spinner
	 * values taken from the cached strings.
	 */
	public CarInfoBean carInfoAdapter() {
		CarInfoBean bean = new CarInfoBean();
		bean.setCarInfoId(index);
		bean.setCarName(eCarName.getText().toString());
		bean.setCarDesc(eCarDesc.getText().toString());
		bean.setMobile1(eCarMobile1.getText().toString());
		bean.setMobile2(eCarMobile2.getText().toString());
		bean.setMobile3(eCarMobile3.getText().toString());
		bean.setCarMobile(eCarMobile.getText().toString());
		bean.setPassword(eCarPassword.getText().toString());
		bean.setWarmUpTime(carWarmupTime);
		bean.setConfirm(carConType);
		bean.setTimeZone(eCarTimeZone.getText().toString());
		
		return bean;
	}

	/**
	 * Save data in db
	 */
	private boolean saveCarInDB(CarInfoBean newCar) {
		// Validation runs first, and nothing is written when it fails; on success the row is
		// updated or inserted according to issetting, and the slot is saved as current.
		boolean isSuccess = true;
		if (vaildateCarInfoData()) {
			if (issetting){
				db.updateCarInfo(newCar);
			} else{
				db.insertCarInfo(newCar);
			}
			PreferenceUtil.setCurrentCarSettingPK(context, index);
		} else {
			isSuccess = false;
		}
		return isSuccess; 
	}

	/**
	 * Called from the activity's onPause; closes the database and drops references held by the
	 * layout.
	 */
	public void exit(){
		db.close();
		bar = null;
		carData = null;
		alert = null;
		System.gc();
	}
}
