/*
 * Gson model for one company entry of a card record; the company, department and job values each
 * come with a matching Rect and Image text field, all read from TC_ keys.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class COMPANY_INFO extends RESBASE<COMPANY_INFO> {

    /**
     * The rowid key fills id; a missing key leaves 0.
     */
    @SerializedName("rowid")
    public int id;

    @SerializedName("TC_Company")
    public String company;

    @SerializedName("TC_CompanyRect")
    public String companyRect;

    @SerializedName("TC_CompanyImage")
    public String companyImage;

    @SerializedName("TC_Depart")
    public String department;

    @SerializedName("TC_DepartRect")
    public String departmentRect;

    @SerializedName("TC_DepartImage")
    public String departmentImage;

    @SerializedName("TC_Job")
    public String job;

    @SerializedName("TC_JobRect")
    public String jobRect;

    @SerializedName("TC_JobImage")
    public String jobImage;
}
