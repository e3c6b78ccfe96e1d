/*
 * Plain holder for a drawn route: colour, width, name, description, coordinate rows and marked
 * points.
 */
package com.lorberio.others.MapRoute;

public class Road {

	public int mColor;

	public String mDescription;

	public String mName;
	public int mWidth;

	/**
	 * Starts as an empty array rather than null, so code can loop over it before a route is set.
	 */
	public double[][] mRoute = new double[][] {};

	public Point[] mPoints = new Point[] {};

}
