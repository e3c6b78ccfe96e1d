/*
 * Builds and reads the text messages exchanged with a car unit. parse classifies an incoming
 * message by its first line and wraps it with the sender and the current time; the URL helpers
 * pull a link out of the body; getSendMsg and getCFGMsg compose outgoing commands that start with
 * "#" and a password; getTimeZone formats the phone's offset for the configuration message.
 */
package com.lorberio.carguard.tools;

import android.util.Log;

import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.bean.CarInfoBean;
import com.lorberio.carguard.bean.MessageBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 短信解析工具
 */
public class MessageTool {

	/**
	 * A null result means the first line matched no known type.
	 */
	public static MessageBean parse(String message, String incomingPhone) {
		Date date = new Date();
		try {Util.Log("MessageTool::parse Enter");} catch (IOException e2) {}
		MessageBean smsBean = null;
		String messageType;
		// The stamp is month/day/two-digit year with 24-hour time, in the phone's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm");
		String strdate = sdf.format(date);
		messageType = getMessageTypeForMessage(message);
		if (!messageType.equals("")) {
			smsBean = new MessageBean();
			smsBean.setMessage(message);
			smsBean.setMessageType(messageType);
			smsBean.setDate(strdate);
			smsBean.setCarMobile(incomingPhone);
		}
		return smsBean;
	}

	/**
	 * 获取位置坐标,无法解析时 返回空字符串
	 * 
	 * @param message
	 * @return
	 */
	public static String getLocateURL(String message) {
		try {Util.Log("MessageTool::getLocateURL Enter");} catch (IOException e1) {}
		String url = "";
		if (message.indexOf("http://") != -1) {
			url = message.substring(message.indexOf("http://"));
			if (url.indexOf("\n") != -1) {
				url = url.substring(0, url.indexOf("\n"));
			}
			// If the link has no "=", lastIndexOf gives -1 and the whole link follows "geo:".
			url = "geo:" + url.substring(url.lastIndexOf("=")+1);
		}
		Log.v("log", "locate url:" + url);
		return url;
	}
	
	/**
	 * 获取完整的坐标连接
	 * @param message
	 * @return
	 */
	public static String getFullLocateURL(String message) {
		try {Util.Log("MessageTool::getFullLocateURL Enter");} catch (IOException e1) {}
		String url = "";
		// The same link extraction as getLocateURL, but the link is returned as it stands.
		if (message.indexOf("http://") != -1) {
			url = message.substring(message.indexOf("http://"));
			if (url.indexOf("\n") != -1) {
				url = url.substring(0, url.indexOf("\n"));
			}
		}
		Log.v("log", "full locate url:" + url);
		return url;
	}
	
	/**
	 * 获取要发送的短信内容
	 * @param command
	 * @param currentCarPassword
	 * @return
	 */
	public static String getSendMsg(String command, String currentCarPassword) {
		try {Util.Log("MessageTool::getSendMsg Enter");} catch (IOException e) {}
		StringBuilder sms = new StringBuilder();
		// The command follows the password directly: password 1234 and command X give "#1234X".
		sms.append("#").append(currentCarPassword).append(command);
		Log.v("log", "sendMsg command:" + command);
		return sms.toString();
	}
	
	/**
	 * 获取短信设置配置参数
	 * @param carInfoBean
	 * @param oldPassword 如果参数为空，则使用车辆信息中的密码，适用于第一次设置的时候
	 * @return
	 */
	public static String getCFGMsg(CarInfoBean carInfoBean, String oldPassword) {
		try {Util.Log("MessageTool::getCFGMsg Enter");} catch (IOException e) {}
		StringBuilder msgCFG = new StringBuilder();
		String _password = carInfoBean.getPassword();
		String _mobile1 = carInfoBean.getMobile1();
		String _mobile2 = carInfoBean.getMobile2();
		String _mobile3 = carInfoBean.getMobile3();
		String _timeZone = carInfoBean.getTimeZone();
		String _carName = carInfoBean.getCarName();
		String _warmUpTime = carInfoBean.getWarmUpTime();
		//在添加时，当没有旧密码的时候，使用车辆信息中的密码
		if (StringUtils.isBlankorNull(oldPassword)) {
			oldPassword = _password;
		}
		String _confirm;
		// The confirmation choice becomes a digit: "Llamar" gives 0, while "SMS" or any other
		// value gives 1.
		if (carInfoBean.getConfirm().equals("SMS")) {
			_confirm = "1";
		}
		else if (carInfoBean.getConfirm().equals("Llamar")) {
			_confirm = "0";
		} else {
			_confirm = "1";
		}
		//预启动时间去除前导零
		int warmup = Integer.parseInt(_warmUpTime);
		_warmUpTime = String.valueOf(warmup);
		Log.v("log", "warmup:"+_warmUpTime);
		// Fields are joined with "*" and the message ends with "#", as in
		// #old*CFG*new*m1*m2*m3*tz*name*5*1#.
		msgCFG.append("#").append(oldPassword).append("*CFG*").append(_password).append("*")
				.append(_mobile1).append("*").append(_mobile2).append("*").append(_mobile3).append("*").append(_timeZone)
				.append("*").append(_carName).append("*").append(_warmUpTime).append("*").append(_confirm).append("#");
		Log.v("log", "ready cfg for car:" + _carName);
		return msgCFG.toString();
	}
	
	/**
	 * 获取当前时区
	 * @return
	 */
	public static String  getTimeZone() {
		try {Util.Log("MessageTool::getTimeZone Enter");} catch (IOException e) {}
		TimeZone tz = TimeZone.getDefault();
		// The raw offset is in milliseconds; dividing by 36000 gives hours times 100, so +8 hours
		// is 28800000 / 36000 = 800.
		int s = tz.getRawOffset() / 36000;
		String timezone = String.valueOf(s);

		if (!timezone.startsWith("-")) {
			timezone = "+" + timezone;
		}
		
		//不足四位数字时在符号后补零
		while (timezone.length() < 5) {
			timezone = timezone.substring(0, 1) + 0
					+ timezone.substring(1, timezone.length());
		}
		return timezone;
	}

	private static String getMessageTypeForMessage(String message) {
		// Only the first line decides the type; an empty message still yields one empty line,
		// which matches nothing.
		String[] contents = message.split("\n");
		String title = contents[0];
		String messageType = "";
		if (title.startsWith("Disparo por Puertas")) {
			messageType = "Disparo por Puertas";
		} else if (title.startsWith("Disparo por Sensor")) {
			messageType = "Disparo por Sensor";
		} else if (title.startsWith("Disparo por Ignicion")) {
			messageType = "Disparo por Ignicion";
		} else if (title.startsWith("Disparo por Baul")) {
			messageType = "Disparo por Baul";
		} else if (title.startsWith("Bateria Desconectada")) {
			messageType = "Bateria Desconectada";
		} else if (title.startsWith("Disparo por Capo")) {
			messageType = "Disparo por Capo";
		} else if (title.startsWith("Disparo de Alarma")) {
			messageType = "Disparo de Alarma";
		} else if (title.startsWith("Movimiento")) {
			messageType = "Movimiento";
		} else if (title.startsWith("Disparo por Freno")) {
			messageType = "Disparo por Freno";
		} else if (title.startsWith("Localizacion1-3")) {
			messageType = "Localizacion 1-3";
		} else if (title.startsWith("Localizacion2-3")) {
			messageType = "Localizacion 2-3";
		} else if (title.startsWith("Localizacion3-3")) {
			messageType = "Localizacion 3-3";
		} else if (title.startsWith("Localizacion")) {
			messageType = "Localizacion";
		} else if (title.startsWith("Advertencia Velocidad")) {
			messageType = "Advertencia Velocidad";
		} else if (title.startsWith("Alerta Salida Zona")) {
			messageType = "Alerta Salida Zona";
		} else if (title.startsWith("Alerta Entrada Zona")) {
			messageType = "Alerta Entrada Zona";
		} else if (title.startsWith("SOS")) {
			messageType = "SOS";
		} else if (title.startsWith("Motor Encendido")) {
			messageType = "Motor Encendido";
		} else if (title.startsWith("Motor Apagado")) {
			messageType = "Motor Apagado";
		} else if (title.startsWith("Inicio Falla")) {
			messageType = "Inicio Falla";
		} else {
			// An unknown title is logged as a warning and gives the empty type, which parse turns
			// into a null result.
			LogFile.w("SMSParser", "unknow message type: " + title);
		}
		return messageType;
	}
}
