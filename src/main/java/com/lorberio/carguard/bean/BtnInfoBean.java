/*
 * Builds, once, a map from each layout element's tag to the BtnInfo parsed from every XML resource
 * in CarGuardConsts.BTNXMLS. getInstance creates the single instance, and the constructor first
 * swaps the fun_mcar XML for the active car's variant.
 */
package com.lorberio.carguard.bean;

import android.content.Context;
import android.util.Log;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.tools.BtnInfoTool;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储布局元素信息的Map <br>
 * Map的Key即该元素的tag值 <br>
 * Map的value是封装了该布局元素个性化信息的BtnInfo对象{@link BtnInfoTool.BtnInfo}
 */
public class BtnInfoBean
{
	// 用于存储布局元素信息的map,该map的Key为元素的tag，value为BtnInfo对象
	private final Map<String, BtnInfoTool.BtnInfo> btnInfos = new HashMap<String, BtnInfoTool.BtnInfo>();

	// 参考设计模式:单例模式
	private static BtnInfoBean instance;

	private BtnInfoBean(Context context,int activeCar)
	{

		try {
			Util.Log("BtnInfoBean:: Enter");
		} catch (IOException e) {
			// 写入日志文件失败，忽略异常。
		}
		for(int xmlId:CarGuardConsts.BTNXMLS){
			Log.v("xmlId",xmlId+"");
			// 小车配置按当前车辆替换为对应的xml
			if(xmlId==R.xml.fun_mcar){
				// Only 1 and 2 switch files: activeCar 1 loads fun_mcar1, 2 loads fun_mcar2, and
				// any other value keeps fun_mcar.
				if(activeCar==1){
					xmlId=R.xml.fun_mcar1;
					Log.v("xml2",xmlId+"");
				}else if (activeCar==2) {
					xmlId=R.xml.fun_mcar2;
					Log.v("xml3",xmlId+"");
				}
				
			}
			BtnInfoTool.BtnInfo info = BtnInfoTool.loadInfo(context, xmlId);
			// Entries are keyed by the tag read from the XML, so two files with the same tag leave
			// only the later one.
			btnInfos.put(info.tag, info);
		}
	}

	public static BtnInfoBean getInstance(Context context,int activeCar) {
		if (instance == null) {
			// Later calls return this instance unchanged, so context and activeCar count only on
			// the first call.
			instance = new BtnInfoBean(context,activeCar);
		}
		Log.v("log","readposition: "+activeCar);
		return instance;
	}

	public Map<String, BtnInfoTool.BtnInfo> getBtnInfos() {
		return btnInfos;
	}
}
