package com.lorberio.others.TrinityMap;

/**
 * A representation of a point on the road.
 */
public class Point
{
	/**
	 * The fields are package-private, so only TrinityMap classes can read them.
	 */
	String mDescription;
	String mIconUrl;
	String mName;
	double mLatitude;
	double mLongitude;
}
