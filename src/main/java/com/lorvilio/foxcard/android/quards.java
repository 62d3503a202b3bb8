/*
 * Plain record of four x/y integer pairs, passed to foxInterface's image methods.
 */
package com.lorvilio.foxcard.android;

public class quards {
	public int x_0;
	public int y_0;
	public int x_1;
	public int y_1;
	public int x_2;
	public int y_2;
	public int x_3;
	public int y_3;
};
