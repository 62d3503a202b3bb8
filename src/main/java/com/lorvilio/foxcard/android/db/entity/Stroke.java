/*
 * Maps rows of the ZH_CHARACTER table, each pairing a CHAR_NUM text value with a CHAR_ZH text
 * value; the database assigns rowid on insert.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ZH_CHARACTER")
public class Stroke extends BaseDaoEnabled<Stroke, Integer> {
    @DatabaseField(generatedId = true)
    private int rowid;//自增的ID
    
    @DatabaseField(columnDefinition = "TEXT")
    private String CHAR_NUM;
    
    @DatabaseField(columnDefinition = "TEXT")
    private String CHAR_ZH;
    
    
    /**
     * CHAR_NUM is kept as text, not as a number, so the value is stored and returned as the given
     * string.
     */
    public void setNum(String num) {
        this.CHAR_NUM = num;
    }
    
    public String getNum() {
        return CHAR_NUM;
    }
    
    public void setZH(String zh) {
        this.CHAR_ZH = zh;
    }
    
    public String getZH() {
        return CHAR_ZH;
    }
    
}
