/*
 * Holds two image buttons, each paired with a tag string, plus a current tag set through setNow.
 * Both lookups return the first button when the tag equals tag1 and the second button otherwise,
 * so any unmatched tag resolves to button two.
 */
package com.lorberio.carguarder.tools;

import android.content.Context;

public class ChangeImageButton{
	
	MImageButton imageButton1;
	MImageButton imageButton2;
	String tag1;
	String tag2;
	String now;
	
	
	public ChangeImageButton(Context context, MImageButton imageButton1, MImageButton imageButton2, String tag1, String tag2){
		this.imageButton1 = imageButton1;
		this.imageButton2 = imageButton2;
		this.tag1 = tag1;
		this.tag2 = tag2;
		now = null;
	}

	/*
	 * return the MImageButton with tag, if the tag not found, then will return the other MImageButton
	 */
	public MImageButton getImageButton(String tag){
		if(tag.equals(tag1))
			return imageButton1;
		else
			return imageButton2;
	}

	public MImageButton getImageButton(){
		// Relies on setNow having run first, since now starts as null.
		if(now.equals(tag1))
			return imageButton1;
		else
			return imageButton2;
	}
	
	public String getNow(){
		return now;
	}
	
	public void setNow(String tag){
		now = tag;
	}
	
	public String getTag1(){
		return tag1;
	}
	
	public String getTag2(){
		return tag2;
	}
}
