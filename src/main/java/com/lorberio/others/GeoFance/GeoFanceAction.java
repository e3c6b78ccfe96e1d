/*
 * Sends geofence distance commands by SMS to the selected car's phone. A zType of 1 sends the
 * exit-zone command; any other value sends the entry-zone command. The layout pushes typed values
 * in through the setters and then calls actionPerform with one of three kinds of string. "set N"
 * loads the car's number and password from the database and its last saved km and mile from
 * preferences. "ok" fills in the missing unit, checks the range, saves the values and sends. The
 * two cancel labels send a zero distance. The fields hold this state between calls, and an empty
 * carmobile means no car is selected.
 */
package com.lorberio.others.GeoFance;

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

public class GeoFanceAction extends BaseAction{

	/**
	 * Kept as text, either as typed or as converted; an empty string means unset, and "ok" needs
	 * at least one of km and mile to be non-empty.
	 */
	private String km;
	private String mile;
	/**
	 * Holds -1 while no car is selected, otherwise the matched carinfo_id, which the layout uses
	 * to highlight the right button.
	 */
	private int carid;
	private String carmobile;
	private String password;
	private String id;
	/**
	 * Also part of the preference file names, so exit and entry settings are stored apart.
	 */
	private int zType;
	
	private CarGuardDatabase db;
	
	private SmsManager smsManager;
	
	public GeoFanceAction(Context context,int type) {
		super(context);
		
		km="";
		mile="";
		
		db=new CarGuardDatabase(context);
		smsManager=SmsManager.getDefault();
		
		carmobile="";
		password="";
		
		carid=-1;
		
		zType=type;
	}

	@Override
	public void actionPerform(String action) {
		if(action.contains("set"))
		{
			// "set 2" gives index 2, which is compared against carinfo_id rather than used as a
			// list position.
			int index=Integer.parseInt(action.split(" ")[1]);
			
			boolean set=false;
			int cari=0;

			List<Map<String,Object>> carInfos=db.queryCarInfo(CarGuardConsts.NO_PK);
			
			for(int i=0;i<carInfos.size();i++)
			{
				if(index==((Integer)carInfos.get(i).get("carinfo_id")).intValue())
				{
					cari=i;
					set=true;
					break;
				}
			}
					
			if(set==true)
			{
				carmobile=(String)carInfos.get(cari).get("carmobile");
				password=(String)carInfos.get(cari).get("password");
				
				id=Integer.toString(index);
				carid=index;
				
				// Per-type, per-car file: zType 1 with id "2" reads "gf_12".
				SharedPreferences sp = context.getSharedPreferences("gf_"+zType+id, Context.MODE_PRIVATE);
				
				km=sp.getString("km", "");
				mile=sp.getString("mile","");
			}
			else
			{
				// Clearing carmobile makes a later "ok" or cancel show the select-car alert
				// instead of sending.
				carmobile="";
				password="";
				
				km="";
				mile="";
				carid=-1;
				
				AlertDialog alert=createBaseDialog("Alerta", "Por favor, la configuración de su auto"+index);
				alert.show();
			}
		}
		else if(action.equals("ok"))
		{
			if(carmobile.equals(""))
			{
				km = "";
				mile="";
				AlertDialog alert = createBaseDialog("Alerta",
						"Por favor, seleccione el Auto");
				alert.show();
			}
			else if(km.equals("")&&mile.equals(""))
			{
				AlertDialog alert=createBaseDialog("Alerta","Ingrese la distancia en km o millas");
				alert.show();
			}
			else
			{
				if(km.equals(""))
				{					
					// Fills whichever unit is empty, floored to two decimals: mile "10" gives km
					// "16.00", and km "5" gives mile "3.12".
					km=new BigDecimal(Double.parseDouble(mile)*1.6).setScale(2,BigDecimal.ROUND_FLOOR).toString();							
				}
				else if(mile.equals(""))
				{
					mile=new BigDecimal(Double.parseDouble(km)*0.625).setScale(2,BigDecimal.ROUND_FLOOR).toString();
				}
				// Accepts 1 to 65 km after flooring to two decimals: "0.99" becomes 990 m and is
				// rejected, while "65" becomes 65000 m and is accepted.
				if((new BigDecimal(Double.parseDouble(km)).setScale(2,BigDecimal.ROUND_FLOOR).doubleValue())*1000<1000
						||(new BigDecimal(Double.parseDouble(km)).setScale(2,BigDecimal.ROUND_FLOOR).doubleValue())*1000>65000)
				{
					km = "";
					mile="";
					AlertDialog alert = createBaseDialog("Alerta",
							"La gama valla Geo es 1000-65000 (Metros)");
					alert.show();
				}
				else
				{
					
					// The car id also goes under "gf_"+zType, which the layout reads at start to
					// reselect this car and its saved distances.
					SharedPreferences sp = context.getSharedPreferences("gf_"+zType+id, Context.MODE_PRIVATE);
					
					sp.edit().putString("km", km).commit();
					sp.edit().putString("mile",mile).commit();
					
					SharedPreferences sp2=context.getSharedPreferences("gf_"+zType, Context.MODE_PRIVATE);
					
					sp2.edit().putString("id",id).commit();
					
					//send sms
					
					if(zType==1)
					{
						// Distance is sent in whole metres, so password "1234" with km "2.5" sends
						// "#1234*ZONEOUT*2500#".
						smsManager.sendTextMessage(carmobile, null, "#"+password+"*ZONEOUT*"+(int)(Double.parseDouble(km)*1000)+"#", null, null);
						AlertDialog alert = createBaseDialog("Alerta","SMS enviado.");
						showThenFinish(alert);
					}
					else
					{
						smsManager.sendTextMessage(carmobile, null, "#"+password+"*ZONEIN*"+(int)(Double.parseDouble(km)*1000)+"#", null, null);
						AlertDialog alert = createBaseDialog("Alerta","SMS enviado.");
						showThenFinish(alert);
					}
				}
			}
		}
		else if(action.equals("Cancelar Entrada Zona Geo-Cerca")||action.equals("Cancelar Salida Zona Geo-Cerca"))
		{
			if(carmobile.equals("")){
				AlertDialog alert = createBaseDialog("Alerta","Por favor, seleccione el Auto");
				alert.show();
			}
			else
			{
				if(zType==1)
				{
					// A distance of 0 in the same command format cancels that zone.
					smsManager.sendTextMessage(carmobile, null, "#"+password+"*ZONEOUT*0#", null, null);
					((Activity)context).finish();
				}
				else
				{
					smsManager.sendTextMessage(carmobile, null, "#"+password+"*ZONEIN*0#", null, null);
					((Activity)context).finish();
				}
			}
		}
	}
	
	/**
	 * Uses the same factor and floor as the "ok" path; text that won't parse returns "" and shows
	 * the range alert.
	 */
	public String km2Mile(String km)
	{
		String mile;
		try{
			if(km.equals(""))
			{
				mile="";
			}
			else
			{				
				mile=new BigDecimal(Double.parseDouble(km)*0.625).setScale(2,BigDecimal.ROUND_FLOOR).toString();	
			}
			
		}
		catch(Exception e)
		{
			mile="";
			AlertDialog alert = createBaseDialog("Alerta",
					"La gama valla Geo es 1000-65000 (Metros)");
			alert.show();
		}
		
		return mile;
	}
	
	public String mile2Km(String mile)
	{
		String km;
		try{
			if(mile.equals(""))
			{
				km="";
			}
			else
			{
				km=new BigDecimal(Double.parseDouble(mile)*1.6).setScale(2,BigDecimal.ROUND_FLOOR).toString();				
			}
		}
		catch(Exception e)
		{
			km="";
			AlertDialog alert = createBaseDialog("Alerta",
					"La gama valla Geo es 1000-65000 (Metros)");
			alert.show();
		}
		
		return km;
	}
	
	public void setKm(String km)
	{
		this.km=km;
	}
	
	public void setMile(String mile)
	{
		this.mile=mile;
	}
	
	public void setCarid(String id){ carid = Integer.parseInt(id); }
	
	public void setCarMobile(String mobile)
	{
		this.carmobile=mobile;
	}
	
	public void setPassword(String pw)
	{
		this.password=pw;
	}
	
	public void setId(String id)
	{
		this.id=id;
	}
	
	/**
	 * Copies the number and password of the row whose carinfo_id matches. If no row matches, cari
	 * stays 0 and the first row is used. It leaves carid, id, km and mile untouched, so callers
	 * set those separately.
	 */
	public void setInitData(String id)
	{
		int cari=0;

		List<Map<String,Object>> carInfos=db.queryCarInfo(CarGuardConsts.NO_PK);
		
		for(int i=0;i<carInfos.size();i++)
		{
			if(Integer.parseInt(id)==((Integer)carInfos.get(i).get("carinfo_id")).intValue())
			{
				cari=i;
				break;
			}
		}
		
		setCarMobile((String)carInfos.get(cari).get("carmobile"));
		setPassword((String)carInfos.get(cari).get("password"));
	}
	
	public String getKm()
	{
		return km;
	}
	
	public String getMile()
	{
		return mile;
	}
	
	public int getCarId(){return carid;}
}
