/*
 * Maps one row of the TotalCompany table, holding a contact's company, department and job, each
 * paired with a rect string and an image string, plus two reserved text columns. A row points at
 * its contact through the integer TC_ContactID, so one contact id can appear on several rows. The
 * accessors copy values in and out without checks. The row persists itself through the inherited
 * BaseDaoEnabled methods once a DAO is set.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人的企业信息表
 */

@DatabaseTable(tableName = "TotalCompany")
public class Company extends BaseDaoEnabled<Company, Integer> {

	/**
	 * The database assigns this key on insert; it has no accessor here, so callers cannot read it
	 * from this class.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 联系人标识符
	 */
	@DatabaseField
	private int TC_ContactID;

	/**
	 * 公司
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_Company;

	/**
	 * 公司头像矩形位置
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_CompanyRect;

	/**
	 * 公司头像
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_CompanyImage;

	/**
	 * 部门
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_Depart;

	/**
	 * 部门头像矩形位置
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_DepartRect;

	/**
	 * 部门头像
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_DepartImage;

	/**
	 * 职位
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_Job;

	/**
	 * 职位头像矩形位置
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_JobRect;

	/**
	 * 职位头像
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_JobImage;

	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_Reserved1;

	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String TC_Reserved2;



	/**
	 * @param ContactID 联系人标识符
	 */
	public void setrowid(int ContactID) {
		// Writes the contact id rather than the generated key, so setrowid(7) ties this company
		// row to contact 7 and leaves rowid as the database set it.
		TC_ContactID = ContactID;
	}

	/**
	 * @return 联系人标识符
	 */
	public int getrowid() {
		// Reads TC_ContactID back; it stays 0 until set, because int fields start at zero.
		return TC_ContactID;
	}
	
	/**
	 * @param Company 公司信息
	 */
	public void setCompany(String Company) {
		TC_Company = Company;
	}

	/**
	 * @return company 公司信息
	 */
	public String getCompany() {
		return TC_Company;
	}
	
	/**
	 * @param TC_CompanyRect
	 */
	public void setCompanyRect(String TC_CompanyRect) {
		this.TC_CompanyRect = TC_CompanyRect;
	}
	
	/**
	 * @return TC_CompanyRect
	 */
	public String getCompanyRect() {
		return TC_CompanyRect;
	}



	/**
	 * @param TC_CompanyImage
	 */
	public void setCompanyImage(String TC_CompanyImage) {
		this.TC_CompanyImage = TC_CompanyImage;
	}

	/**
	 * @return TC_CompanyImage
	 */
	public String getCompanyImage() {
		return TC_CompanyImage;
	}



	/**
	 * @param TC_Depart
	 */
	public void setDepartment(String TC_Depart) {
		// The Department-named accessors read and write the TC_Depart-named columns, so the text,
		// rect and image for the department are stored under the shorter prefix.
		this.TC_Depart = TC_Depart;
	}

	/**
	 * @return TC_Depart
	 */
	public String getDepartment() {
		return TC_Depart;
	}
	
	/**
	 * @param TC_DepartmentRect
	 */
	public void setDepartmentRect(String TC_DepartmentRect) {
		this.TC_DepartRect = TC_DepartmentRect;
	}

	/**
	 * @return TC_DepartRect
	 */
	public String getDepartmentRect() {
		return TC_DepartRect;
	}	

	/**
	 * @param TC_DepartmentImage
	 */
	public void setDepartmentImage(String TC_DepartmentImage) {
		this.TC_DepartImage = TC_DepartmentImage;
	}

	/**
	 * @return TC_DepartImage
	 */
	public String getDepartmentImage() {
		return TC_DepartImage;
	}	

	/**
	 * @param TC_Job
	 */
	public void setJob(String TC_Job) {
		this.TC_Job = TC_Job;
	}

	/**
	 * @return TC_Job
	 */
	public String getJob() {
		return TC_Job;
	}	
	
	/**
	 * @param TC_JobRect
	 */
	public void setJobRect(String TC_JobRect) {
		this.TC_JobRect = TC_JobRect;
	}

	/**
	 * @return TC_JobRect
	 */
	public String getJobRect() {
		return TC_JobRect;
	}	
	
	/**
	 * The job image pairs with TC_Job and TC_JobRect in the same way that the company and
	 * department images pair with their own text and rect fields.
	 */
	public void setJobImage(String TC_JobImage) {
		this.TC_JobImage = TC_JobImage;
	}
	
	public String getJobImage() {
		return TC_JobImage;
	}

	/**
	 * @param TC_Reserved1
	 */
	public void setTCReserved1(String TC_Reserved1) {
		this.TC_Reserved1 = TC_Reserved1;
	}

	/**
	 * Like the other reserved fields, the value is returned exactly as last set, or null if it was
	 * never set.
	 */
	public String getTCReserved1() {
		return TC_Reserved1;
	}

	/**
	 * @param TC_Reserved2
	 */
	public void setTCReserved2(String TC_Reserved2) {
		this.TC_Reserved2 = TC_Reserved2;
	}

	public String getTCReserved2() {
		return TC_Reserved2;
	}

}
