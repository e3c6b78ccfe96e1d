/*
 * Main screen of a car-guard app that controls a car by sending text-message commands and switches
 * between four panel layouts. onCreate reads the screen size and the selected car's key from
 * preferences, opens the database, stores itself in a static field, and registers SMS and
 * phone-state receivers; onDestroy or the quit dialog removes them. Each onResume looks up the
 * views again, rebinds the listeners and then chooses a panel. Button handlers share the carMobile
 * and password fields: a click or long press loads them for the current car, and the confirm
 * panels send with whatever values were loaded last.
 */
package com.lorberio.Eagleeye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvinor.tool.log.LogFile;
import com.selvinor.tool.log.UnhandleExceptionHandler;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.bean.BtnInfoBean;
import com.lorberio.carguard.broadcast.PhoneReceive;
import com.lorberio.carguard.broadcast.SmsReceive;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.BtnInfoTool;
import com.lorberio.carguard.tools.DeviceBean;
import com.lorberio.carguard.tools.IntentTool;
import com.lorberio.carguard.tools.LongTouchActionListener;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.SmsTool;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;
import com.lorberio.others.LayoutTest.LayoutTest;
import com.lorberio.others.TrinityLocate.TrinityLocate;
import com.lorberio.others.TrinityWMap.WebMapActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CarGuardActivity extends Activity {
	/**
	 * Zero-based car index, the stored car key minus one. onCreate takes it from the database row,
	 * but settingLayout and onResume overwrite it. It selects the car icon and the button image
	 * set passed to BtnInfoBean.
	 */
	public int carposition;

	/**
	 * Platform broadcast actions for phone-state changes and incoming SMS; registerTrackReceiver
	 * builds one filter from each.
	 */
	private static final String ACTION_CALL = "android.intent.action.PHONE_STATE";
	private static final String ACTION_SMS = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * Set in onCreate and null before then. The locate handler starts activities through it, and
	 * unregisterTrackReceiver reads the receivers from it.
	 */
	private static CarGuardActivity instance;
	/**
	 * Screen size in pixels, captured in onCreate. settingLayout uses the width to size the
	 * bottom-bar buttons.
	 */
	public static int width;
	public static int height;
	public static int alreadyRead = 0;// set once the alert has been seen, so onResume shows the normal UI
	/**
	 * Static, but settingLayout looks it up again on every resume, so it follows the latest
	 * inflated layout.
	 */
	public static ImageButton btnCar;
	Activity activity;

	private ImageButton btnArm;
	private ImageButton btnDisarm;
	private ImageButton btnStatus;
	private ImageButton btnLocate;
	private ImageButton btnEngineStart;
	private ImageButton btnEngineStop;

	/**
	 * True from the start of a clip until its completion callback; while it is set, soundPlay
	 * starts no new clip.
	 */
	private boolean bIsPlaying = false;
	List<CharSequence> alertItemsList;
	CarGuardDatabase db;
	/**
	 * Refreshed from preferences inside each click handler before use. NO_PK means no car is
	 * configured, and then sendSMS shows the setting prompt instead of sending.
	 */
	int currentSettingCarPK;
	int selectRow;
	/**
	 * Filled only when a car is configured, by the most recent bar click or long press. They stay
	 * null if no handler has loaded a car yet.
	 */
	String carMobile;
	String password;

	/**
	 * Six function buttons that act on long press, in the order set by settingLayout.
	 */
	ImageButton[] ibs;

	/**
	 * Five bottom-bar buttons that act on a plain click.
	 */
	ImageButton[] ibsBar;

	private final PhoneReceive phoneCallReceiver = new PhoneReceive();
	private final SmsReceive smsReceiver = new SmsReceive();
	/**
	 * Lets unregisterTrackReceiver run more than once, from onDestroy and from the quit dialog,
	 * without unregistering twice.
	 */
	private boolean isRegister;

	RelativeLayout alertRL, functionRL, functionMenuRL, functionEngineRL,
			engineCutRL, engineStartRL;

	public static CarGuardActivity getInstance() {
		return instance;
	}

	/**
	 * When true, the next onResume skips layout and listener setup, shows the engine-cut panel and
	 * clears the flag, so it acts for only one resume.
	 */
	private static boolean isec;

	public static void setEC(boolean b) {
		isec = b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogFile.v("func", "CarGuardActivity::onCreate");
		// Util.Log can throw IOException; the empty catch lets a logging failure pass without
		// stopping startup. Every similar try block in this class follows the same pattern.
		try {
			Util.Log("CarGuardActivity::onCreate Enter");
		} catch (IOException e) {
		}
		super.onCreate(savedInstanceState);

		// Replaces the process-wide default handler, so uncaught exceptions on any thread reach
		// this handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(
				this));

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		setContentView(R.layout.carguard);

		Log.v("log", "car guard onCreate");

		currentSettingCarPK = PreferenceUtil.getCurrentCarSettingPK(this);
		db = new CarGuardDatabase(this);
		instance = this;
		// Cleared here so a flag set before this instance existed does not force the engine-cut
		// panel.
		isec = false;

		selectRow = db.queryRow(currentSettingCarPK);

		// The position lookup runs only for a configured car, using the row index found by
		// queryRow.
		if (currentSettingCarPK != CarGuardConsts.NO_PK) {
			carposition = (Integer) db.queryCarSelectionPosition(
					currentSettingCarPK).get(selectRow).get("position");
		}

		activity = this;
		isRegister = false;

		// Receivers stay registered while the activity exists, including while it is paused, until
		// onDestroy or the quit dialog.
		registerTrackReceiver();

	}

	@Override
	protected void onDestroy() {
		LogFile.v("func", "CarGuardActivity::onDestroy");

		unregisterTrackReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (!isec) {
		
			try {
				Util.Log("CarGuardActivity::onResume Enter");
			} catch (IOException e) {
			}

			// Rerun on every resume so icons and button images match a car change made in
			// CarSettingActivity.
			settingLayout();
			settingEvent();

			// The "alert" extra on the launching intent decides whether the alert overlay can
			// appear.
			boolean fromAlert = getIntent().getBooleanExtra("alert", false);
			Log.v("log", "car guard onResume,fromAlert:" + fromAlert
					+ ",Intent:" + getIntent().getExtras());

			try {
				Util.Log("CarGuardActivity::onResume fromAlert:" + fromAlert
						+ " Enter");
			} catch (IOException e) {

			}

			try {
				Util.Log("CarGuardActivity::onResume alreadyRead:" + alreadyRead
						+ " Enter");
			} catch (IOException e) {

			}
			Log.v("log", "CarGuardActivity::onResume alreadyRead:"
					+ alreadyRead + " Enter");
			
			// Alert overlay only when alreadyRead is 0 and the intent came from an alert;
			// otherwise the normal panel. alreadyRead is static and this class only sets it to 1,
			// so after one acknowledgment the overlay is not shown again while the process lives.
			if (alreadyRead == 0) {
				if (fromAlert) {
					showAlertUI();
				} else {
					showNormalUI();
				}
			} else {
				showNormalUI();
			}
		} else {
			showEngineCutUI();
			isec = false;
		}
		super.onResume();
		// Resets the four function icons to their idle images, undoing the pressed image a long
		// press may have left.
		btnArm.setBackgroundResource(R.drawable.icon_arm);
		btnDisarm.setBackgroundResource(R.drawable.icon_disarm);
		btnStatus.setBackgroundResource(R.drawable.icon_status);
		btnLocate.setBackgroundResource(R.drawable.icon_locale);
		// Example: stored key 2 gives position 1 and image btn_car1; key 1 gives 0 and btn_car;
		// any other value, such as 4, falls to the default btn_car.
		carposition = PreferenceUtil.getCurrentCarSettingPK(this) - 1;
		switch (carposition) {
		case 0:
			btnCar.setBackgroundResource(R.drawable.btn_car);
			break;
		case 1:
			btnCar.setBackgroundResource(R.drawable.btn_car1);
			break;
		case 2:
			btnCar.setBackgroundResource(R.drawable.btn_car2);
			break;
		default:
			btnCar.setBackgroundResource(R.drawable.btn_car);
			break;
		}
	}

	/**
	 * Binds the view fields that the show methods and settingEvent rely on, so it must run before
	 * them.
	 */
	protected void settingLayout() {
		try {
			Util.Log("CarGuardActivity::settingLayout Enter");
		} catch (IOException e) {

		}
		DeviceBean device = DeviceBean.getInstance();

		ImageView logo = (ImageView) findViewById(R.id.IV_logo);

		btnArm = (ImageButton) findViewById(R.id.IB_arm);
		btnDisarm = (ImageButton) findViewById(R.id.IB_disarm);
		btnStatus = (ImageButton) findViewById(R.id.IB_status);
		btnLocate = (ImageButton) findViewById(R.id.IB_locate);

		ImageButton btnHome = (ImageButton) findViewById(R.id.IB_fun_home);
		btnCar = (ImageButton) findViewById(R.id.IB_fun_car);
		// get current car postion
		carposition = PreferenceUtil.getCurrentCarSettingPK(this) - 1;

		switch (carposition) {
		case 0:
			btnCar.setBackgroundResource(R.drawable.btn_car);
			break;
		case 1:
			btnCar.setBackgroundResource(R.drawable.btn_car1);
			break;
		case 2:
			btnCar.setBackgroundResource(R.drawable.btn_car2);
			break;
		default:
			btnCar.setBackgroundResource(R.drawable.btn_car);
			break;
		}

		ImageButton btnAlert = (ImageButton) findViewById(R.id.IB_fun_alert);
		ImageButton btnEngineCut = (ImageButton) findViewById(R.id.IB_fun_enginecut);
		ImageButton btnSetting = (ImageButton) findViewById(R.id.IB_fun_setting);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.RL_function_engine);

		btnEngineStart = (ImageButton) findViewById(R.id.IB_engine_start);
		btnEngineStop = (ImageButton) findViewById(R.id.IB_engine_stop);

		alertRL = (RelativeLayout) findViewById(R.id.RL_alert);
		functionRL = (RelativeLayout) findViewById(R.id.RL_function);
		functionMenuRL = (RelativeLayout) findViewById(R.id.RL_menu_fuction);
		functionEngineRL = (RelativeLayout) findViewById(R.id.RL_function_engine);
		engineCutRL = (RelativeLayout) findViewById(R.id.RL_enginecut);
		engineStartRL = (RelativeLayout) findViewById(R.id.RL_enginestart_eagleEye);

		// settingEvent iterates these two arrays to attach listeners, so every button needs a tag
		// that matches a string resource.
		ibs = new ImageButton[] { btnArm, btnDisarm, btnStatus, btnLocate,
				btnEngineStart, btnEngineStop };

		ibsBar = new ImageButton[] { btnHome, btnCar, btnAlert, btnEngineCut,
				btnSetting };

		ImageButton[] buttons = { btnArm, btnDisarm, btnStatus, btnLocate };

		ImageButton[] menuIBs = new ImageButton[] { btnHome, btnCar, btnAlert,
				btnEngineCut, btnSetting };

		ImageButton[] buttons1 = { btnEngineStart, btnEngineStop };

		device.getFunctionWidth();
		int iconHeight = device.getFunctionHeight(logo.getBackground()
				.getIntrinsicHeight(),
				btnHome.getBackground().getIntrinsicHeight());
		int menuWidth = device.getMenuItemWidth();

		int engineBgWidth = device.getEngineBgWidth();
		int engineBgHeight = device.getEngineBgHeight(logo.getBackground()
				.getIntrinsicHeight(),
				btnHome.getBackground().getIntrinsicHeight());
		
		int engineWidth = device.getEngineWidth();
		int engineHeight = device.getEngineHeight(engineBgHeight);

		Log.v("log", "menuWidth:" + menuWidth);

		// Each bar button is made square at one fifth of the screen width so all five fit across.
		// Example: a width of 1080 gives 216 by 216 pixels.
		for (ImageButton ib : menuIBs) {
			RelativeLayout.LayoutParams funParams = (RelativeLayout.LayoutParams) ib
					.getLayoutParams();
			funParams.width = width / 5;
			funParams.height = width / 5;
			ib.setLayoutParams(funParams);
		}
		ImageView engineiv = (ImageView) findViewById(R.id.IB_engine_engine);
		// If the inflated layout has no engine image view, the process ends at once.
		if (engineiv == null) {
			System.exit(0);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		LogFile.v("func", "CarGuardActivity::onKeyDown");
		
		// Back opens a confirmation dialog instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			LogFile.v("cc", "click back button");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.btn_quit);
			builder.setMessage(R.string.msg_quit);
			builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					LogFile.v("cc", "exit application dialog: click ok");
					
					// System.exit ends the process without running onDestroy, so the receivers are
					// released here first.
					unregisterTrackReceiver();
					System.exit(0);
				}
				
			});
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					LogFile.v("cc", "exit application dialog: click cancel");
				}
				
			});
			builder.show();
			// The back key is taken here, so only the dialog decides whether the app ends.
			return true;
		} 

		// All other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		LogFile.v("func", "CarGuardActivity::onPause");
		super.onPause();
		
		System.gc();
	}

	public void registerTrackReceiver() {
		LogFile.v("func", "CarGuardActivity::registerReceiver");
		
		// Two separate filters, one for each receiver, so each receiver gets only its own
		// broadcast.
		IntentFilter theSMSFilter = new IntentFilter();
		theSMSFilter.addAction(ACTION_SMS);

		IntentFilter thePhoneCallFilter = new IntentFilter();
		thePhoneCallFilter.addAction(ACTION_CALL);

		registerReceiver(smsReceiver, theSMSFilter);
		registerReceiver(phoneCallReceiver, thePhoneCallFilter);

		isRegister = true;
	}

	public void sendSMS(String carMobile, String command) {
		try {
			Util.Log("CarGuardActivity::sendSMS Enter");
		} catch (IOException e) {

		}
		// Uses the key as last refreshed by a click handler, not a fresh read from preferences.
		if (currentSettingCarPK == CarGuardConsts.NO_PK) {
			showSettingCarDialog();
		} else {
			SmsTool.getInstance().sendSMS(carMobile, command);
		}
	}

	/**
	 * Shows the pressed image while the button has focus and the default image otherwise.
	 */
	public void setOnFocusChangeEvent(ImageButton ib, final BtnInfoTool.BtnInfo info)

	{
		try {
			Util.Log("CarGuardActivity::setOnFocusChangeEvent Enter");
		} catch (IOException e) {

		}
		ib.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				int bgId = info.btnDefault;
				Log.v("log", "focus:");
				if (hasFocus) {
					bgId = info.btnClick;

				}

				v.setBackgroundResource(bgId);
			}
		});

	}

	/**
	 * Swaps to the pressed image on touch down and back to default on release or an outside touch.
	 */
	public void setOnTouchEvent(final ImageButton ib, final BtnInfoTool.BtnInfo info)

	{

		ib.setOnTouchListener(new View.OnTouchListener()

		{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				try {
					Util.Log("CarGuardActivity::setOnTouchEvent Enter");
				} catch (IOException e) {

				}
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(info.btnClick);

					break;
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP: {
					Log.v("log", "onTouch");
					v.setBackgroundResource(info.btnDefault);

					break;
				}
				}

				// Returning false leaves the event unconsumed, so the long-click and click
				// listeners still fire.
				return false;
			}
		}

		);

	}

	public void settingEvent() {

		try {
			Util.Log("CarGuardActivity::settingEvent Enter");
		} catch (IOException e) {

		}
		// The map from button tag to image set comes from BtnInfoBean for the current carposition.
		BtnInfoBean btnInfo = BtnInfoBean.getInstance(this, carposition);

		Map<String, BtnInfoTool.BtnInfo> btnInfos = btnInfo.getBtnInfos();

		final String arm = getString(R.string.tag_arm);
		final String disarm = getString(R.string.tag_disarm);
		final String status = getString(R.string.tag_status);
		final String locate = getString(R.string.tag_locate);
		final String enginestart = getString(R.string.tag_enginestart);
		final String enginestop = getString(R.string.tag_enginestop);

		final String home = getString(R.string.tag_home);
		final String car = getString(R.string.tag_car);
		final String alert = getString(R.string.tag_alert);
		final String enginecut = getString(R.string.tag_enginecut);
		final String setting = getString(R.string.tag_setting);

		for (ImageButton ib : ibs) {

			String tag = (String) ib.getTag();
			// The image set is looked up by the tag given to the view in the layout.
			final BtnInfoTool.BtnInfo info = btnInfos.get(tag);
			ib.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					LogFile.i("cc", "long click home page four icon");
					
					System.gc();

					// Reread on every press because the selected car may have changed on another
					// screen.
					currentSettingCarPK = PreferenceUtil
							.getCurrentCarSettingPK(CarGuardActivity.this);
					
					LogFile.i("cc", "get current setting car: " + currentSettingCarPK);
					
					if (currentSettingCarPK != CarGuardConsts.NO_PK) {

						// Uses the first row returned for the key.
						Map<String, Object> carInfo = db
								.queryCarInfo(currentSettingCarPK).get(0);
						carMobile = (String) carInfo.get("carmobile");
						password = (String) carInfo.get("password");

						v.setBackgroundResource(info.btnClickAction);

					}
			

					Log.v("log", "carMobile:" + carMobile);

					String tag = (String) v.getTag();

					// Each command is wrapped with the password by MessageTool.getSendMsg, and its
					// sound starts before the SMS goes out.
					if (tag.equals(arm)) {
						 soundPlay(R.raw.arm);
						sendSMS(
								carMobile,
								MessageTool.getSendMsg("*ARM#", password));
					} else if (tag.equals(disarm)) {
						  soundPlay(R.raw.disarm);
						sendSMS(
								carMobile,
								MessageTool.getSendMsg("*DISARM#",
										password));
					} else if (tag.equals(status)) {
						 soundPlay(R.raw.status);
						sendSMS(
								carMobile,
								MessageTool.getSendMsg("*STATUS#",
										password));
					} else if (tag.equals(locate)) {
						 soundPlay(R.raw.location);
						if (currentSettingCarPK != CarGuardConsts.NO_PK) {
							int index = PreferenceUtil
									.getCurrentCarSettingPK(CarGuardActivity.this);
							// Finds the row whose carinfo_id equals the stored key; cari stays 0
							// if none matches. Example: key 3 with ids [1, 3] gives cari 1. That
							// row's number and password go to TrinityLocate as "tel" and "pwd".
							int cari = 0;
							List<Map<String, Object>> carInfos = db
									.queryCarInfo(CarGuardConsts.NO_PK);

							for (int i = 0; i < carInfos.size(); i++) {
								if (index == ((Integer) carInfos.get(i).get(
										"carinfo_id")).intValue()) {
									cari = i;
									break;
								}
							}
							String carmobile= (String) carInfos.get(cari).get("carmobile");
							String password= (String) carInfos.get(cari).get("password");
						Log.e("XXX", carmobile);
							Bundle b = new Bundle();
							b.putString("tel",carmobile );
							b.putString("pwd",  password);
							Intent it = new Intent(instance,
									TrinityLocate.class);
							it.putExtras(b);				
							instance.startActivity(it);
							
						} else {
							showSettingCarDialog();
							showNormalUI();
						}
						// Locate sends no SMS and returns here.
						return false;
					} else if (tag.equals(enginestart)) {
						// Engine start only opens the confirm panel; the command is sent by a long
						// press on its yes button.
						showConfirmEngineStartUI();
					} else if (tag.equals(enginestop)) {
						 soundPlay(R.raw.engine_off);
						sendSMS(
								carMobile,
								MessageTool.getSendMsg("*ENGINESTOP#",
										password));
					}

					return false;
				}

			});

			setOnFocusChangeEvent(ib, info);
			setOnTouchEvent(ib, info);

		}

		// Bar actions: home shows the normal panel, car opens car settings in a new task, alert
		// marks alerts read and opens AlertActivity, engine cut shows its confirm panel, and
		// setting opens LayoutTest.
		for (ImageButton ib : ibsBar) {

			String tag = (String) ib.getTag();
			final BtnInfoTool.BtnInfo info = btnInfos.get(tag);
			ib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.gc();
					currentSettingCarPK = PreferenceUtil
							.getCurrentCarSettingPK(CarGuardActivity.this);

					if (currentSettingCarPK != CarGuardConsts.NO_PK) {

						Map<String, Object> carInfo = db
								.queryCarInfo(currentSettingCarPK).get(0);
						carMobile = (String) carInfo.get("carmobile");
						password = (String) carInfo.get("password");
						Log.v("log", "pk" + currentSettingCarPK);

					}
					Log.v("log", "carMobile:" + carMobile);

					String tag = (String) v.getTag();

					if (tag.equals(home)) {
						showNormalUI();
					} else if (tag.equals(car)) {
						IntentTool.launchActivity(activity,
								Intent.FLAG_ACTIVITY_NEW_TASK,
								CarSettingActivity.class);
					} else if (tag.equals(alert)) {
						// Set before leaving so the next onResume shows the normal panel.
						alreadyRead = 1;
						showAlertFunctionDialog();

					} else if (tag.equals(enginecut)) {
						showEngineCutUI();
					} else if (tag.equals(setting)) {
						Intent it = new Intent(CarGuardActivity.this,
								LayoutTest.class);
					
						startActivity(it);
					}

				}

			});

			setOnFocusChangeEvent(ib, info);
		}

		ImageButton engineCutYes = (ImageButton) findViewById(R.id.IB_enginecut_yes);
		ImageButton engineStartYes = (ImageButton) findViewById(R.id.IB_enginestart_yes);

		ImageButton engineCutNo = (ImageButton) findViewById(R.id.IB_enginecut_no);
		ImageButton engineStartNo = (ImageButton) findViewById(R.id.IB_enginestart_no);

		// The yes buttons act only on a long touch; their onClick is empty, so a short tap does
		// nothing. The no buttons return to the normal panel.
		engineCutYes.setOnTouchListener(new LongTouchActionListener(this) {

			@Override
			public void onClick(View v) {

			}

			@Override
			public void onLongTouchAction(View v) {
				// Sends with carMobile and password as loaded by the last click or long press.
				sendSMS(
						carMobile,
						MessageTool.getSendMsg("*ENGINECUT#", password));
				showNormalUI();
			}

		});

		engineStartYes.setOnTouchListener(new LongTouchActionListener(this) {

			@Override
			public void onClick(View v) {


			}

			@Override
			public void onLongTouchAction(View v) {
				soundPlay(R.raw.engine_start);
				sendSMS(carMobile,
						MessageTool.getSendMsg("*ENGINESTART#", password));
				showNormalUI();
			}

		});
		engineCutNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNormalUI();
			}
		});
		engineStartNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNormalUI();
			}
		});

	}

	public void show3Locate() {

		Intent it = new Intent(this, WebMapActivity.class);
		startActivity(it);

	}

	/**
	 * Opens AlertActivity in a new task; no dialog is built here.
	 */
	public void showAlertFunctionDialog() {

		try {
			Util.Log("CarGuardActivity::showAlertFunctionDialog Enter");
		} catch (IOException e) {

		}

		IntentTool.launchActivity(this, Intent.FLAG_ACTIVITY_NEW_TASK,
				AlertActivity.class);

	}

	public void showAlertUI() {
		try {
			Util.Log("CarGuardActivity::showAlertUI Enter");
		} catch (IOException e) {

		}

		alertRL.setVisibility(View.VISIBLE);

		// Tapping the overlay both dismisses it and marks the alert read.
		alertRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNormalUI();

				alreadyRead = 1;
			}
		});

		// Each show method sets all six panels. The menu bar stays visible in every state, so
		// navigation is always available.
		functionEngineRL.setVisibility(View.GONE);
		functionMenuRL.setVisibility(View.VISIBLE);
		functionRL.setVisibility(View.GONE);
		engineCutRL.setVisibility(View.GONE);
		engineStartRL.setVisibility(View.GONE);

	}

	public void showEngineCutUI() {
		try {
			Util.Log("CarGuardActivity::showEngineCutUI Enter");
		} catch (IOException e) {

		}

		alertRL.setVisibility(View.GONE);
		functionEngineRL.setVisibility(View.GONE);
		functionMenuRL.setVisibility(View.VISIBLE);
		functionRL.setVisibility(View.GONE);
		engineCutRL.setVisibility(View.VISIBLE);
		engineStartRL.setVisibility(View.GONE);

	}

	public void showNormalUI() {
		try {
			Util.Log("CarGuardActivity::showNormalUI Enter");
		} catch (IOException e) {

		}

		alertRL.setVisibility(View.GONE);
		functionEngineRL.setVisibility(View.VISIBLE);
		functionMenuRL.setVisibility(View.VISIBLE);
		functionRL.setVisibility(View.VISIBLE);
		engineCutRL.setVisibility(View.GONE);
		engineStartRL.setVisibility(View.GONE);

	}

	/**
	 * Confirmation state for engine start: only the menu and the engine-start panel are visible.
	 */
	public void showConfirmEngineStartUI() {
		try {
			Util.Log("CarGuardActivity::showEngineCutUI Enter");
		} catch (IOException e) {

		}

		alertRL.setVisibility(View.GONE);
		functionEngineRL.setVisibility(View.GONE);
		functionMenuRL.setVisibility(View.VISIBLE);
		functionRL.setVisibility(View.GONE);
		engineCutRL.setVisibility(View.GONE);
		engineStartRL.setVisibility(View.VISIBLE);

	}

	public void showSettingCarDialog() {
		try {
			Util.Log("CarGuardActivity::showSettingCarDialog Enter");
		} catch (IOException e) {

		}

		// Message-only dialog with no buttons.
		new AlertDialog.Builder(this).setMessage(R.string.setting_car_prompt)
				.show();
	}

	public MediaPlayer mMediaPlayer;

	public void soundPlay(int ressound) {
		try {
			// A new clip starts only when none is playing.
			if (!bIsPlaying) {
				bIsPlaying = true;
				mMediaPlayer = MediaPlayer.create(this, ressound);
				mMediaPlayer.start();
			}
			// The listener is attached on every call. If a clip is already playing, the call only
			// replaces the listener on that player and the requested sound is dropped. On
			// completion the flag is cleared and the player is released.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					bIsPlaying = false;
					mMediaPlayer.release();
				}
			});
		} catch (IllegalStateException e) {
			Log.v("chj", "IllegalStateException:" + e.getMessage());
		}
	}

	public void unregisterTrackReceiver() {
		LogFile.v("func", "CarGuardActivity::unregisterTrackReceiver");
		
		// Unregisters the receivers held by the static instance, and only if this object's flag is
		// set.
		if (isRegister) {
			instance.unregisterReceiver(instance.smsReceiver);
			instance.unregisterReceiver(instance.phoneCallReceiver);
			isRegister = false;
		} else
			LogFile.i("Receiver", "already unregister");
	}

	/**
	 * Valid only when the old password is not blank and equals the stored car password, the new
	 * password is not blank and equals the repeat, and the new length is 4 to 10. Example: "1234"
	 * twice gives true; "123" or an 11-character password gives false.
	 */
	public boolean vaildPassword(String oldPassword, String newPassword,
			String repeatPassword) {
		try {
			Util.Log("CarGuardActivity::vaildPassword Enter");
		} catch (IOException e) {

		}

		boolean isValid = false;
		String passwordInDb = PreferenceUtil.getCarPassword(activity);
		if (!StringUtils.isBlankorNull(oldPassword)
				&& oldPassword.equals(passwordInDb)) {
			if (!StringUtils.isBlankorNull(newPassword)
					&& newPassword.equals(repeatPassword)) {
				if (newPassword.length() > 3
						&& newPassword.length() < 11) {
					isValid = true;
				}
			}
		}
		return isValid;
	}
}
