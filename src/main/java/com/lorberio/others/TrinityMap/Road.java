package com.lorberio.others.TrinityMap;

public class Road
{
	/**
	 * The name of the road.
	 */
	public String mName;

	/**
	 * The description of the road.
	 */
	public String mDescription;

	/**
	 * The color of the of road represented in the map.
	 */
	public int mColor;

	/**
	 * The width of the road on the map.
	 */
	public int mWidth;

	/**
	 * An array of [lat, lon] of each point on the way.
	 */
	public double[][] mRoute = new double[0][];

	/**
	 * The data of points on the road.
	 */
	public Point[] mPoints = new Point[0];
}
