/*
 * Reads a button description from an XML resource into one BtnInfo holding drawable and action
 * resource ids and a resolved tag string. loadInfo walks the parse events and hands each ItemInfo
 * start tag to parseValue, which copies the attributes it recognizes into the shared object.
 */
package com.lorberio.carguard.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;

public class BtnInfoTool {

	public static final BtnInfo loadInfo(Context context, int resource) {
		try {Util.Log("BtnInfoTool::loadInfo Enter");} catch (IOException e3) {}
		XmlResourceParser parser = context.getResources().getXml(resource);
		BtnInfo btnInfo = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Every ItemInfo element writes into the same object, so a later element overrides
				// what an earlier one set; with no ItemInfo the result stays null.
				if (eventType == XmlPullParser.START_TAG && parser.getName().equals("ItemInfo") ) {
					if (btnInfo == null) {
						btnInfo = new BtnInfo();
					}
					parseValue(parser, btnInfo, context);
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			//解析失败时返回已解析的部分
		} finally {
			parser.close();
		}
		return btnInfo;
	}

	private static void parseValue(XmlResourceParser parser, BtnInfo btnInfo, Context context) {
		try {Util.Log("BtnInfoTool::parseValue Enter");} catch (IOException e) {}
		int value;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			// The -1 default comes back when the attribute is not a resource reference, and such
			// attributes are skipped.
			value = parser.getAttributeResourceValue(i, -1);
			if (value != -1) {
				if (parser.getAttributeName(i).equals("btn_default")) {
					btnInfo.btnDefault = value;
				}
				if (parser.getAttributeName(i).equals("btn_click")) {
					btnInfo.btnClick = value;
				}
				if (parser.getAttributeName(i).equals("btn_click_action")) {
					btnInfo.btnClickAction = value;
				}
				if (parser.getAttributeName(i).equals("tag")) {
					// tag holds the text of the referenced string resource, not its id.
					btnInfo.tag = context.getString(value);
				}
			}
		}
	}

	public static class BtnInfo {
		public int btnDefault;
		public int btnClick;
		public int btnClickAction;
		public String tag;
	}
}
