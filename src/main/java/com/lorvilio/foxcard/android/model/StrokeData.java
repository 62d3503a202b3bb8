/*
 * Serializable row pairing a character string with a number string, keyed by rowid.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class StrokeData implements Serializable
{

	public int rowid;

	public String CHAR_ZH;

	public String CHAR_NUM;
}
