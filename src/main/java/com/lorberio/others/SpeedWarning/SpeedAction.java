/*
 * Holds the speed-warning form for one selected car and sends the result to that car's phone
 * number by SMS. A "set <id>" tag loads the car's number and password from CarGuardDatabase and
 * its last km, mile and period from the preferences file "sw<id>"; the setters take typed values.
 * An "ok" tag validates and saves them, records the car id in the "sw" file and sends the command,
 * while the cancel tag sends a zero-speed command and closes the screen.
 */
package com.lorberio.others.SpeedWarning;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.others.basetools.BaseAction;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class SpeedAction extends BaseAction{
	private CarGuardDatabase db;
	private String period;
	private String km;
	private String mile;
	private String carmobile;
	private SmsManager smsManager;
	private String password;
	private String id;
	private int carid;
	public SpeedAction(Context context) {
		super(context);
		db = new CarGuardDatabase(context);
		// Same default period used later when a car has no saved settings.
		period = "15";
		km = "";
		mile = "";
		carmobile = "";
		smsManager = SmsManager.getDefault();
		password = "";
		id = "";
		carid = -1;
	}
	public void actionPerform(String tag){
		// Tested first, so any tag containing "set" lands here; the id is the text after the first
		// space, so "set 3" selects car 3, and a tag with no space throws.
		if(tag.contains("set")){
			int index = Integer.parseInt(tag.split(" ")[1]);
			int cari=0;boolean set=false;
			List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);
			for(int i=0;i<carInfos.size();i++){
				if(index == (Integer) carInfos.get(i).get("carinfo_id")){
					cari = i;
					set = true;
					break;
				}
			}
			if(set){
				carmobile = (String) carInfos.get(cari).get("carmobile");
				password = (String) carInfos.get(cari).get("password");
				id = Integer.toString(index);
				carid = index;
				SharedPreferences sp = context.getSharedPreferences("sw"+id, Context.MODE_PRIVATE);
				km = sp.getString("km", "");
				mile = sp.getString("mile", "");
				period = sp.getString("time", "15");
			}else{
				// An unknown id clears all form state, so a later "ok" is refused at the car
				// check.
				carmobile = "";
				password = "";
				km = "";
				mile = "";
				period = "15";
				carid = -1;
				AlertDialog alert = createBaseDialog("Alert", "Please setting your Car "+index);
				alert.show();
			}
			return;	
		}
		if(tag.equals("15")||tag.equals("30")){
			period = tag;
		}else if(tag.equals("ok")){
			if(carmobile.equals("")){
				AlertDialog alert = createBaseDialog("Alerta", "Por favor, seleccione el Auto");
				alert.show();
				return;
			}
			if(km.equals("") && mile.equals("")){
				AlertDialog alert = createBaseDialog("Alerta", "Por favor km de entrada o millas");
				alert.show();
				return;
			}
			if(period.equals("")){
				AlertDialog alert = createBaseDialog("Alerta", "Por favor, seleccione Aviso de velocidad");
				alert.show();
				return;
			}
			// Only one unit has to be typed; the other is derived and floored to two decimals,
			// e.g. km "100" gives mile "62.50" and mile "50" gives km "80.00". When both are
			// typed, both are kept as given.
			if(km.equals("")){
				km = new BigDecimal(Double.parseDouble(mile)*1.6).setScale(2,BigDecimal.ROUND_FLOOR).toString();
			}else if(mile.equals("")){
				mile = new BigDecimal(Double.parseDouble(km)*0.625).setScale(2,BigDecimal.ROUND_FLOOR).toString();
			}
			// The range test uses km floored to two decimals, so 9.999 becomes 9.99 and is
			// rejected, as is 256; a rejection clears both values so they must be typed again.
			if(new BigDecimal(Double.parseDouble(km)).setScale(2,BigDecimal.ROUND_FLOOR).doubleValue()<10||new BigDecimal(Double.parseDouble(km)).setScale(2,BigDecimal.ROUND_FLOOR).doubleValue()>255){
				km = "";
				mile = "";
				AlertDialog alert = createBaseDialog("Alerta", "La gama Advertencia velocidad es de 10 - 255 (Km)");
				alert.show();
				return;
			}else{
				// Each car keeps its own saved values in a file named "sw" plus its id.
				SharedPreferences sp = context.getSharedPreferences("sw"+id, Context.MODE_PRIVATE);
				sp.edit().putString("km", km).commit();
				sp.edit().putString("mile", mile).commit();
				sp.edit().putString("time", period).commit();
			}
			// The shared "sw" file records which car was configured last.
			SharedPreferences sp = context.getSharedPreferences("sw", Context.MODE_PRIVATE);
			sp.edit().putString("id", id).commit();
			// Sent with no sent or delivery intents, so the "sent" dialog is shown without any
			// report of delivery.
			smsManager.sendTextMessage(carmobile, null, "#"+password+"*SPEED*"+km+"*"+period+"#", null, null);
			AlertDialog alert = createBaseDialog("Alerta", "SMS enviado.");
			showThenFinish(alert);
		}else if(tag.equals("Cancelar Advertencia de Velocidad")){
			if(carmobile.equals("")){
				AlertDialog alert = createBaseDialog("Alerta", "Por favor, seleccione el Auto");
				alert.show();
				return;
			}
			// A speed of 0 in the same command format turns the warning off; the cast below
			// requires the context to be an Activity.
			smsManager.sendTextMessage(carmobile, null, "#"+password+"*SPEED*0#", null, null);
			((Activity)context).finish();
		}
	}
	
	/**
	 * Returns "" for empty input, and also for text that isn't a number after showing the range
	 * alert; "100" gives "62.50".
	 */
	public String km2Mile(String km){
		String s="";
		try{
			s = km.equals("")?"":new BigDecimal(Double.parseDouble(km)*0.625).setScale(2,BigDecimal.ROUND_FLOOR).toString();
		}catch(Exception e){
			AlertDialog alert = createBaseDialog("Alerta", "La gama Advertencia velocidad es de 10 - 255 (Km)");
			alert.show();
		}
		return s;
	}
	
	/**
	 * Same rules as km2Mile but multiplies by 1.609, floored to two decimals.
	 */
	public String mile2Km(String mile){
		String s="";
		try{
			s = mile.equals("")?"":new BigDecimal(Double.parseDouble(mile)*1.609).setScale(2,BigDecimal.ROUND_FLOOR).toString();
		}catch(Exception e){
			AlertDialog alert = createBaseDialog("Alerta", "La gama Advertencia velocidad es de 10 - 255 (Km)");
			alert.show();
		}
		return s;
	}
	
	public void setKm(String km){
		this.km = km;
	}
	public void setMile(String mile){
		this.mile = mile;
	}
	/**
	 * Throws NumberFormatException for non-numeric input.
	 */
	public void setCarId(String id){
		carid = Integer.parseInt(id);
	}
	public void setId(String id){
		this.id = id;
	}
	public void setPeriod(String period){ 
		this.period = period;
	}
	/**
	 * Loads the number and password for the given id; if no row matches, the first row is used,
	 * and with no rows get(0) throws.
	 */
	public void setInitData(String id){
		int cari=0;
		List<Map<String, Object>> carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);
		for(int i=0;i<carInfos.size();i++){
			if(Integer.parseInt(id) == (Integer) carInfos.get(i).get("carinfo_id")){
				cari = i;
				break;
			}
		}
		this.carmobile = (String) carInfos.get(cari).get("carmobile");
		this.password = (String) carInfos.get(cari).get("password");
		
	}
	public String getKm(){
		return km;
	}
	public String getMile(){
		return mile;
	}
	public String getPeriod(){
		return period;
	}
	public int getCarId(){
		return carid;
	}
	
}
