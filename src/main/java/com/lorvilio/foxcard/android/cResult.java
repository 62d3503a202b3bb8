/*
 * Plain public-field record with no behaviour, returned in lists by foxInterface.getField.
 */
package com.lorvilio.foxcard.android;

public class cResult
{ 
    public String ssid;
    public int    cr_type;
    public int    cr_width;
    public int    cr_height;
    public int    cr_orginX;
    public int    cr_orginY;
    public byte   cr_byteValue[];
    public int    cr_addressID;
    public int    cr_companyID;
};
