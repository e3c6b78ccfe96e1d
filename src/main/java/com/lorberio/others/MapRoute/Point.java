/*
 * Plain holder for one named map point with its description, icon URL, latitude and longitude.
 */
package com.lorberio.others.MapRoute;

public class Point {
	String mDescription;
	String mIconUrl;
	double mLatitude;
	double mLongitude;
	String mName;

}
