package com.lorberio.carguard.broadcast;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.selvinor.db.shiho.library.sqlaccess.SqliteAccess;
import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;
import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.Eagleeye.activity.DialogActivity;
import com.lorberio.carguard.bean.MessageBean;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;
import com.lorberio.others.TrinityLocate.TrinityLocate;
import com.lorberio.others.masterKill.MasterKillLayout;
import com.lorberio.others.privatePage.PrivateLayout;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles incoming SMS from registered car numbers: shows toasts, stores messages, raises alarms
 * and records location fixes. Its per-message state lives in fields that onReceive overwrites.
 */
public class SmsReceive extends BroadcastReceiver {

	private static final String LOG_TAG = "ParseSMS";

	private boolean bIsPlaying = false; // 是否正在播放

	private MediaPlayer mMediaPlayer;

	Context context;

	private String incomingPhone;

	private String messageBody;

	private String[] smsData;

	private boolean isLocation;

	private boolean isLocation3;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("func", "SmsReceive::onReceive");
		try {
			Util.Log("SmsReceive::onReceive Enter");
		} catch (IOException e) {
			LogFile.e("Exception", e.getMessage());
		}
		// Stored so soundPlay, showNotification and the other helpers can use it after onReceive
		// hands off.
		this.context = context;
		long start = System.currentTimeMillis();

		CarGuardDatabase db = new CarGuardDatabase(context);
		List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);

		// get bundle
		Bundle bundle = intent.getExtras();
		Object[] pdus = (Object[]) bundle.get("pdus");
		SmsMessage[] msgs = new SmsMessage[pdus.length];
		smsData = null;
		// Reset once per broadcast. The flags choose which branch writes a location row.
		isLocation = isLocation3 = false;
		Log.v(LOG_TAG, "receive sms count: " + pdus.length);
		for (int i = 0; i < pdus.length; i++) {

			msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			// get phone from pdu
			incomingPhone = msgs[i].getOriginatingAddress();
			// get message body
			messageBody = msgs[i].getMessageBody();
			String phone = msgs[i].getOriginatingAddress();
			Log.v(LOG_TAG, "message body before:\n" + messageBody);
			// CRLF must be replaced before lone '\r'. The other order would turn "\r\n" into
			// "\n\n", add an empty line and shift every smsData index read below.
			messageBody = messageBody.replace("\r\n", "\n");
			messageBody = messageBody.replace('\r', '\n');
			// Tabs also become line breaks, so split("\n") yields one field per line.
			messageBody = messageBody.replace('\t', '\n');
			Log.v(LOG_TAG, "message body after: \n" + messageBody);
			if (!StringUtils.isBlankorNull(incomingPhone)) {
				// message sent by car-guard
				if (!isCarPhoneCall(incomingPhone, carInfos)) {
					// Only a sender that is not a car skips to the next PDU. Every return below
					// ends the whole broadcast, so any later PDUs are not handled.
					continue;
				}
				bringAppToFront();

				// Configuration acknowledgements only show a toast and return. They are never
				// parsed or stored as messages.
				if (messageBody.indexOf("#OK*CFG") != -1) {
					if (messageBody.contains("ZONASALIDA")) {
						// #OK*CFG*ZONASALIDA*10#
						if (messageBody.contains("*0")) {
							Toast.makeText(context, "Cancelar Salida Zona Geo-Cerca",
									Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "result: Cancelar Salida Zona Geo-Cerca");
							return;
						} else {
							Toast.makeText(context, "ajuste Salida Zona Geo-Cerca OK",
									Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "result: ajuste Salida Zona Geo-Cerca OK");
							return;
						}
					} else if (messageBody.contains("ZONAENTRADA")) {
						// #OK*CFG*ZONAENTRADA*10#
						if (messageBody.contains("*0")) {
							Toast.makeText(context, "Cancelar Entrada Zona Geo-Cerca",
									Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "result: Cancelar Entrada Zona Geo-Cerca");
							return;
						} else {
							Toast.makeText(context, "ajuste Entrada Zona Geo-Cerca OK",
									Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "result: ajuste Entrada Zona Geo-Cerca OK");
							return;
						}
					} else if (messageBody.contains("VELOCIDAD")) {
						// #OK*CFG*VELOCIDAD*60#
						if (messageBody.contains("*0")) {
							Toast.makeText(context, "Cancelar Advertencia de Velocidad OK",
									Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "result: Cancelar Advertencia de Velocidad OK");
							return;
						} else {
							Toast.makeText(context, "ajuste Advertencia de Velocidad OK",
									Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "result: ajuste Advertencia de Velocidad OK");
							return;
						}
					} else if (messageBody.contains("GSS")) {
						// find the car whose phone number ends with the same 6 digits
						List<Map<String, Object>> carInfos2 = db.queryCarInfo(CarGuardConsts.NO_PK);
						int senderCarId = CarGuardConsts.NO_PK;
						for (int i_car = 0; i_car < carInfos2.size(); i_car++) {
							// The same last-six-character match as isCarPhoneCall, but here it
							// yields the id of the matched car.
							if (phone.substring(phone.length() - 6, phone.length()).equals(
									((String) carInfos2.get(i_car).get("carmobile")).substring(
											((String) carInfos2.get(i_car).get("carmobile")).length() - 6,
											((String) carInfos2.get(i_car).get("carmobile")).length()))) {
								senderCarId = (Integer) carInfos2.get(i_car).get("carinfo_id");
								break;
							}
						}
						if (senderCarId != CarGuardConsts.NO_PK) {
							// The level in the reply is 1-based. "#OK*CFG*GSS*3#" splits on "*"
							// into "#OK", "CFG", "GSS", "3#"; the text before "#" is "3", so
							// levelIndex is 2 into GLEVEL.
							int levelIndex = (Integer
									.parseInt((messageBody.split("\\*")[3]).substring(0, (messageBody
											.split("\\*"))[3].indexOf("#")))) - 1;
							Toast.makeText(
									context,
									"CAR" + senderCarId + " G-Sensor Sensitivity is "
											+ CarGuardConsts.GLEVEL[levelIndex], Toast.LENGTH_LONG).show();
							Log.v(LOG_TAG, "CAR" + senderCarId + " G-Sensor Sensitivity is "
									+ CarGuardConsts.GLEVEL[levelIndex]);
						}
						return;
					} else {
						// just deal with CFG*number#
						SharedPreferences sp = context
								.getSharedPreferences("cfg", Context.MODE_PRIVATE);
						// commit() writes synchronously, so the flag is on disk before this
						// receiver returns.
						sp.edit().putBoolean("ok", true).commit();
						Toast.makeText(context, R.string.cfg_setting_ok, Toast.LENGTH_LONG).show();
						Log.v(LOG_TAG, "CFG Setting OK");
						return;
					}
				} else if (messageBody.indexOf("Estatus") != -1) {
					// show status message before we insert the message to db
					Log.v(LOG_TAG, "show status: " + messageBody);
					Toast.makeText(context, messageBody, Toast.LENGTH_LONG).show();
					showNotification(incomingPhone, messageBody);
					return;
				}else if (messageBody.startsWith("Master Kill ON")) {
                    if (MasterKillLayout.instance != null) {
                        MasterKillLayout.instance.setCarStatus(true);
                    }
                }else if (messageBody.startsWith("Master Kill OFF")) {
                    if (MasterKillLayout.instance != null) {
                        MasterKillLayout.instance.setCarStatus(false);
                    }
                } else if (messageBody.startsWith("Private ON")) {
                    if (PrivateLayout.instance != null){
                        PrivateLayout.instance.setCarStatus(true);
                    }
                }else if (messageBody.startsWith("Private OFF")) {
                    if (PrivateLayout.instance != null){
                        PrivateLayout.instance.setCarStatus(false);
                    }
				}

				MessageBean msgBean = MessageTool.parse(messageBody, incomingPhone);

				if (msgBean == null) {
					Log.w(LOG_TAG, "message bean is null, parse failed");
					return;
				}
				// Location and engine-state types are not inserted into the message table.
				// Location replies are written to the "Location" database below instead.
				if (msgBean.getMessageType() != "Localizacion 1-3"
						&& msgBean.getMessageType() != "Localizacion 2-3"
						&& msgBean.getMessageType() != "Localizacion 3-3"
						&& msgBean.getMessageType() != "Localizacion"
						&& msgBean.getMessageType() != "Motor Encendido"
						&& msgBean.getMessageType() != "Motor Apagado"
						&& msgBean.getMessageType() != "Inicio Falla") {
					db.insertMessage(msgBean);
					db.close();
				}
				// Every alarm type plays the same door_trigger sound.
				if (msgBean.getMessageType() == "Disparo por Puertas") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Disparo por Ignicion") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Disparo por Sensor") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Bateria Desconectada") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Disparo por Baul") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Disparo de Alarma") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Disparo por Capo") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Movimiento") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Disparo por Freno") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "SOS") {
					soundPlay(R.raw.door_trigger);
				} else if (msgBean.getMessageType() == "Motor Encendido") {
					Toast.makeText(context, "arranque del motor !", Toast.LENGTH_LONG).show();
				} else if (msgBean.getMessageType() == "Inicio Falla") {
					Toast.makeText(context, "falla del motor !", Toast.LENGTH_LONG).show();
				} else if (msgBean.getMessageType() == "Motor Apagado") {
					Toast.makeText(context, "detención del motor!", Toast.LENGTH_LONG).show();
				}

				if (msgBean.getMessageType().equals("Localizacion")
						|| msgBean.getMessageType().equals("Localizacion 1-3")
						|| msgBean.getMessageType().equals("Localizacion 2-3")
						|| msgBean.getMessageType().equals("Localizacion 3-3")) {
					isLocation = true;
					smsData = messageBody.split("\n");

					// Opens the map URL built from the message. NEW_TASK is needed because a
					// receiver context is not an activity.
					Uri uri = Uri.parse(MessageTool.getFullLocateURL(messageBody));
					Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);// 启动Map
				}

				if (messageBody.indexOf("Disparo por") != -1) {
					showAlarm();
					showNotification(incomingPhone, messageBody);
					
					// Resetting alreadyRead marks that there is an unread alert.
					CarGuardActivity.alreadyRead=0;

				} else if (messageBody.indexOf("POWER") != -1) {
					showAlarm();
					showNotification(incomingPhone, messageBody);
					CarGuardActivity.alreadyRead=0;
				} else if (messageBody.contains("Trunk Trigger") || messageBody.contains("Alarm Trigger")
						|| messageBody.contains("Hood Trigger") || messageBody.contains("SOS")) {
					showAlarm();
					showNotification(incomingPhone, messageBody);
					CarGuardActivity.alreadyRead=0;
				}

				// Zone and Speed alerts raise the alarm only when the sender matches a stored car.
				if (messageBody.contains("Zone")) {
					List<Map<String, Object>> carInfos2 = db.queryCarInfo(CarGuardConsts.NO_PK);
					int senderCarId = CarGuardConsts.NO_PK;
					for (int i_car = 0; i_car < carInfos2.size(); i_car++) {
						if (phone.substring(phone.length() - 6, phone.length())
								.equals(((String) carInfos2.get(i_car).get("carmobile")).substring(
										((String) carInfos2.get(i_car).get("carmobile")).length() - 6,
										((String) carInfos2.get(i_car).get("carmobile")).length()))) {
							senderCarId = (Integer) carInfos2.get(i_car).get("carinfo_id");
							break;
						}
					}
					if (senderCarId != CarGuardConsts.NO_PK) {
						showAlarm();
						showNotification(incomingPhone, messageBody);
						CarGuardActivity.alreadyRead=0;
						soundPlay(R.raw.door_trigger);
					}
				}

				else if (messageBody.contains("Speed")) {
					List<Map<String, Object>> carInfos2 = db.queryCarInfo(CarGuardConsts.NO_PK);
					int senderCarId = CarGuardConsts.NO_PK;
					for (int i_car = 0; i_car < carInfos2.size(); i_car++) {
						if (phone.substring(phone.length() - 6, phone.length())
								.equals(((String) carInfos2.get(i_car).get("carmobile")).substring(
										((String) carInfos2.get(i_car).get("carmobile")).length() - 6,
										((String) carInfos2.get(i_car).get("carmobile")).length()))) {
							senderCarId = (Integer) carInfos2.get(i_car).get("carinfo_id");
							break;
						}
					}
					Log.e("XXX", senderCarId+"");
					if (senderCarId != CarGuardConsts.NO_PK) {
						showAlarm();
						showNotification(incomingPhone, messageBody);
						CarGuardActivity.alreadyRead=0;
						soundPlay(R.raw.door_trigger);
					}
				} else if (messageBody.contains("Location")) {
					isLocation3 = true;
					smsData = messageBody.split("\n");
				}

				if (isLocation) {
					SqlDataStructure structList = new SqlDataStructure("loclist", new String[] { "type",
							"name", "date", "time", "lat", "lon", "message", "second" });
					SqliteAccess loclist = new SqliteAccess(context, "Location", 1, structList);

					String lat = "0.0", lon = "0.0";
					if (smsData.length > 5) {
						if (smsData[3].contains("Lat") && smsData[4].contains("Lon")) {
							lat = smsData[3].split(":")[1];
							lon = smsData[4].split(":")[1];
						} else if (smsData.length > 8) {
							if (smsData[7].contains("maps?q=")) {
								// The 7 is the length of "maps?q=". A tail of "loc:-34.6, -58.4"
								// becomes "-34.6,-58.4", giving lat "-34.6" and lon "-58.4".
								int tStart = smsData[7].indexOf("maps?q=") + 7;
								int tEnd = smsData[7].length();
								String tLocation = smsData[7].substring(tStart, tEnd);
								if (tLocation.contains("loc:")) {
									tLocation = tLocation.replaceAll("loc:", "");
									tLocation = tLocation.replaceAll(" ", "");
								}
								lat = tLocation.split(",")[0];
								lon = tLocation.split(",")[1];
							}
						}
					}
					// a reply to the three-fix request adds its point to the three-point map
					if (TrinityLocate.locatetype && msgBean.getMessageType().startsWith("Localizacion ")) {
						// "Localizacion " is 13 characters, so index 13 holds the fix number:
						// "Localizacion 2-3" gives n = 2, stored under key "l2" of preferences
						// "3locate".
						int n = msgBean.getMessageType().charAt(13) - '0';
						context.getSharedPreferences("3locate", Context.MODE_PRIVATE).edit().putString("l" + n, lat + "," + lon).commit();
						TrinityLocate.locatecount = n;
						CarGuardActivity.getInstance().show3Locate();
					}
					Date d = new Date();
					// Row fields come from the first three lines: type, name, and a "date time"
					// line split on the first space. The current time in milliseconds goes in
					// "second".
					loclist.insert(structList.getTableName(), structList.getKey(), new String[] {
							smsData[0], smsData[1], smsData[2].split(" ")[0], smsData[2].split(" ")[1], lat,
							lon, messageBody, Long.valueOf(d.getTime()).toString() });
					loclist.close();
				} else if (isLocation3) {
					SqlDataStructure structList = new SqlDataStructure("loclist", new String[] { "type",
							"name", "date", "time", "lat", "lon", "message", "second" });
					SqliteAccess loclist = new SqliteAccess(context, "Location", 1, structList);
					String lat = "0.0", lon = "0.0";
					if (smsData.length > 5) {
						if (smsData[3].contains("Lat") && smsData[4].contains("Lon")) {
							lat = smsData[3].split(":")[1];
							lon = smsData[4].split(":")[1];
						} else if (smsData.length > 8) {
							if (smsData[7].contains("maps?q=")) {
								int tStart = smsData[7].indexOf("maps?q=") + 7;
								int tEnd = smsData[7].length();
								String tLocation = smsData[7].substring(tStart, tEnd);
								if (tLocation.contains("loc:")) {
									tLocation = tLocation.replaceAll("loc:", "");
									tLocation = tLocation.replaceAll(" ", "");
								}
								lat = tLocation.split(",")[0];
								lon = tLocation.split(",")[1];
							}
						}
					}
					Date d = new Date();

					loclist.insert(structList.getTableName(), structList.getKey(), new String[] {
							smsData[0], smsData[1], smsData[2].split(" ")[0], smsData[2].split(" ")[1], lat,
							lon, messageBody, Long.valueOf(d.getTime()).toString() });
					loclist.close();
				}
			}
		}
		Log.v("log", "receive costs:" + (System.currentTimeMillis() - start));
	}

	public void soundPlay(final int ressound) {
		// Playback starts after a 1000 ms delay. bIsPlaying keeps a second alert from starting
		// another player while one is playing.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// one task a timer: its thread ends after this run
				timer.cancel();
				try {
					if (bIsPlaying == false) {
						bIsPlaying = true;
						mMediaPlayer = MediaPlayer.create(context, ressound);
						mMediaPlayer.start();

					}
					// The listener is set on whichever player is current. On completion it clears
					// the flag and releases that player.
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							bIsPlaying = false;
							mMediaPlayer.release();
						}
					});

				} catch (IllegalStateException e) {
					Log.v("chj", "IllegalStateException:" + e.getMessage());
				}
			}
		}, 1000);
	}

	protected void showNotification(String fromAddr, String msg) {
		try {
			Util.Log("SmsReceive::showNotification Enter");
		} catch (IOException e) {
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence from = fromAddr;
		CharSequence message = msg;

		Intent notificationIntent = new Intent(context, DialogActivity.class);
		notificationIntent.putExtra("messagebody", msg);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its "messagebody"
		// extra always holds the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Set the icon, scrolling text and timestamp
		CharSequence tickerText = context.getString(R.string.imcoming_message_ticker_text, message);
		Notification notification = new Notification(R.drawable.stat_sample, tickerText,
				System.currentTimeMillis());

		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(context, from, message, contentIntent);
		// Pattern in milliseconds: wait 100, vibrate 250, wait 100, vibrate 500.
		notification.vibrate = new long[] { 100, 250, 100, 500 };
		// The id is fixed, so each new alert replaces the previous notification instead of adding
		// another.
		nm.notify(R.string.imcoming_message_ticker_text, notification);

	}

	private boolean isCarPhoneCall(String incomingPhone, List<Map<String, Object>> carInfos) {

		boolean isCarPhoneCall = false;
		String purePhoneNumber = getPurePhoneNumber(incomingPhone);
		for (Map<String, Object> map : carInfos) {
			String carInfoPhone = getPurePhoneNumber((String) map.get("carmobile"));
			Log.v("log", "mapping phone carInfoPhone:" + carInfoPhone + ",incomingPhone:"
					+ purePhoneNumber);
			if (carInfoPhone.equals(purePhoneNumber)) {
				isCarPhoneCall = true;
				break;
			}
		}
		try {
			Util.Log("SmsReceive::isCarPhoneCall Enter");
		} catch (IOException e) {
		}
		return isCarPhoneCall;
	}

	private String getPurePhoneNumber(String incomingPhone) {
		try {
			Util.Log("SmsReceive::getPurePhoneNumber Enter");
		} catch (IOException e) {
		}
		// Keeps the last six characters, for example "+34600123456" gives "123456". Strings
		// shorter than six are returned whole.
		return incomingPhone.substring(Math.max(0, incomingPhone.length() - 6));
	}

	private void bringAppToFront() {
		LogFile.v("func", "SmsReceive::bringAppToFront");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched. Its top activity's package tells whether the app is
		// already in front.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		Log.v(LOG_TAG, "current activity ::" + taskInfo.get(0).topActivity.getPackageName());
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		boolean isTop = componentInfo.getPackageName().equalsIgnoreCase("com.lorberio.Eagleeye");
		Log.v(LOG_TAG, "is top activity: " + isTop);
		if (!isTop) {
			// start app
			Intent intent = new Intent(context, CarGuardActivity.class);
			// REORDER_TO_FRONT brings an existing CarGuardActivity forward rather than stacking a
			// new one. NEW_TASK is needed from a receiver context.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	private void showAlarm() {
		LogFile.v("func", "SmsReceive::showAlarm()");
		// The track receiver is unregistered before the alert screen is opened.
		CarGuardActivity.getInstance().unregisterTrackReceiver();

		Intent intent = new Intent();
		// CLEAR_TOP removes activities above CarGuardActivity, so the alert is shown by that
		// activity itself. The "alert" extra marks the launch as an alarm.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("alert", true);
		intent.setClass(context, CarGuardActivity.class);
		context.startActivity(intent);
	}

}
