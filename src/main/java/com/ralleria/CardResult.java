/*
 * Holds one entry of the list RecognizeImage returns: the field name, its raw bytes, and a
 * rectangle given by origin and size.
 */
package com.ralleria;

import java.util.Arrays;

public class CardResult {
    public String field_name;
    public byte[] field_byteValue;
    public int field_orginX;
    public int field_orginY;
    public int field_width;
    public int field_height;

    @Override
    public String toString() {
        // Arrays.toString prints the bytes as a signed decimal list, or "null" when the array is
        // null.
        return "CardResult{" +
                "field_name='" + field_name + '\'' +
                ", field_byteValue=" + Arrays.toString(field_byteValue) +
                ", field_orginX=" + field_orginX +
                ", field_orginY=" + field_orginY +
                ", field_width=" + field_width +
                ", field_height=" + field_height +
                '}';
    }
}
