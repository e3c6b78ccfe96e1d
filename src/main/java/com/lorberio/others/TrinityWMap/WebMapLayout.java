/*
 * Shows a static Google map of the first locatecount stored fixes below a logo scaled to the
 * screen width. Each fix is read from the "3locate" preferences under the keys l1, l2 and so on.
 * Each fix gets a red marker with its number, all fixes are joined by a path, and the map is
 * centred on the last one. After three fixes have been shown, locatecount goes back to zero, so
 * the next series starts at l1.
 */
package com.lorberio.others.TrinityWMap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberio.Eagleeye.R;
import com.lorberio.others.TrinityLocate.TrinityLocate;

public class WebMapLayout extends LinearLayout
{
	public double[] lat;
	public double[] lon;
	
	public WebMapLayout(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		AbsoluteLayout al = new AbsoluteLayout(context);
		Bitmap lbp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
		// The logo is scaled by the same factor on both axes, so its height grows with its width;
		// a 100-pixel logo on a 480-pixel screen is scaled by 4.8.
		float srate = (float)width/ lbp.getWidth();
		Matrix m = new Matrix();
		m.setScale(srate, srate);
		lbp = Bitmap.createBitmap(lbp, 0, 0, lbp.getWidth(), lbp.getHeight(), m, false);
		ImageView logo = new ImageView(context);
		logo.setImageBitmap(lbp);
		al.addView(logo, new AbsoluteLayout.LayoutParams(width, lbp.getHeight(), 0, 0));
		
		// A locatecount of zero leaves the arrays empty; the map then has no centre.
		lat = new double[TrinityLocate.locatecount];
		lon = new double[TrinityLocate.locatecount];
		for(int i = 0 ; i < TrinityLocate.locatecount ; i++){
			SharedPreferences sp = context.getSharedPreferences("3locate", Context.MODE_PRIVATE);
			// A missing key gives 0.0,0.0. A stored value must have the form lat,lon, or split and
			// parseDouble throw.
			String s = sp.getString("l" + (i+1), "0.0,0.0");
			lat[i] = Double.parseDouble(s.split(",")[0]);
			lon[i] = Double.parseDouble(s.split(",")[1]);
		}
		
		String path = "color:0x0000ff|weight:1";
		String url = "http://maps.google.com/maps/api/staticmap?" + (TrinityLocate.locatecount == 0 ? "" : "center=" +
				lat[TrinityLocate.locatecount - 1] + "," + lon[TrinityLocate.locatecount - 1]) + 
				"&zoom=" + "15" +
				"&size=" + width + "x" + height;
		for(int i = 0; i < TrinityLocate.locatecount ; i++){
			// With two fixes the URL gains markers labelled 1 and 2, and the path lists both
			// points in stored order.
			url = url + "&markers=color:red|label:" + (i + 1) + "|" + lat[i] + "," + lon[i];
			path = path + "|" + lat[i] + "," + lon[i];
		}
		// The path keeps the blue style it was built with.
		url = url + "&path=" + path;
		url = url + "&sensor=true";
				
		WebView wv = new WebView(context);
		wv.loadUrl(url);
		
		// Only a count of exactly three is reset here; smaller counts stay, so the next map still
		// shows the earlier fixes.
		if(TrinityLocate.locatecount == 3)
			TrinityLocate.locatecount = 0;
		
		this.addView(al);
		this.addView(wv);
	}
	
}
