/*
 * Upload batch: user id, sync type and init flag as strings, plus a list of sync items that starts
 * empty.
 */
package com.lorvilio.foxcard.android.model;

import java.util.ArrayList;

public class UOLOADGROUP
{

	public String userid;

	public String syn_type;

	public String needInit;

	public ArrayList<SYNCINFODATA> uploadData = new ArrayList<SYNCINFODATA>();

}
