/*
 * Turns a field-type key into a fixed index by exact, case-sensitive string comparison. The
 * sixteen known keys map to 0 through 15, and any other key maps to 16.
 */
package com.lorvilio.foxcard.android.utils;

public class CrtypeUtil {

    /**
     * type must not be null, since type.equals would throw. For example "type_telMobile" gives 6,
     * while "TYPE_telMobile" matches nothing and gives 16.
     */
    public static int crtype(String type){
        if(type.equals("type_firstname")){
            return 0;
        } else if(type.equals("type_lastname")){
            return 1;
        } else if(type.equals("type_designation")){
            return 2;
        } else if(type.equals("type_department")){
            return 3;
        } else if(type.equals("type_company")){
            return 4;
        }  else if(type.equals("type_telWork")){
            return 5;
        } else if(type.equals("type_telMobile")){
            return 6;
        } else if(type.equals("type_faxWork")){
            return 7;
        } else if(type.equals("type_emailWork")){
            return 8;
        } else if(type.equals("type_urlWork")){
            return 9;
        }  else if(type.equals("type_addr_street")){
            return 10;
        } else if(type.equals("type_addr_city")){
            return 11;
        } else if(type.equals("type_addr_province")){
            return 12;
        } else if(type.equals("type_addr_postcode")){
            return 13;
        } else if(type.equals("type_addr_country")){
            return 14;
        } else if(type.equals("type_addressAll")){
            return 15;
        }else {
            // Fallback for any unrecognised key, one past the last known index.
            return 16;
        }
    }
}
