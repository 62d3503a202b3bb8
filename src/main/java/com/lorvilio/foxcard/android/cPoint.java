/*
 * Plain public-field record; lorvilioInterface.getPoint returns lists of it.
 */
package com.lorvilio.foxcard.android;

public class cPoint {
	public int point_x;
	public int point_y;
	public int img_Width;
	public int img_Height;
	public double dRatio;
};
