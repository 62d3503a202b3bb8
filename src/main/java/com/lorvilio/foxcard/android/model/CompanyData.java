/*
 * Serializable company entry of a contact, holding company, department and job text, each paired
 * with its own image string and rect string.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class CompanyData implements Serializable
{

	public int id;

	public int companyID;

	public String company = null;

	public String department = null;

	public String job = null;

	public String companyImage;

	public String companyRect;

	public String departmentImage;

	public String departmentRect;

	public String jobImage;

	public String jobRect;
}
