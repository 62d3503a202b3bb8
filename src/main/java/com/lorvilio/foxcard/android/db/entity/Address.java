/*
 * Maps one row of the Address table through ORMLite. Each row holds one postal address tied to a
 * contact by an integer contact id, with text columns for each address part, a rect, content and
 * image string, two reserved columns and a uuid. Because the class extends BaseDaoEnabled, an
 * instance with a DAO attached can create, update or delete its own row. Each accessor copies one
 * field in or out with no checks, so null strings and zero ints go straight into the columns.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人的地址
 */
@DatabaseTable(tableName = "Address")
public class Address extends BaseDaoEnabled<Address, Integer> {

	/**
	 * The database fills this key on insert. No accessor in this class reads or writes it, so the
	 * object's own key is reachable only through ORMLite.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 城市
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_City;

	/**
	 * 联系人标识符
	 */
	@DatabaseField
	private int A_ContactID;

	/**
	 * 国家
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Country;

	/**
	 * 类型
	 */
	@DatabaseField
	private int A_Category;

	/**
	 * 邮编
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Postcode;

	/**
	 * 省
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Province;

	/**
	 * 街道地址
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Street1;

	/**
	 * 街道地址
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Street2;

	/**
	 * 地址矩形位置
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_AddressRect;

	/**
	 * 地址内容
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_AddressContent;

	/**
	 * 地址图像
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_AddressImage;

	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Reserved1;

	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String A_Reserved2;
	
	/**
	 * UUID
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String tag_uuid;

	/**
	 * @param ContactID 联系人标识符
	 */
	public void setrowid(int ContactID) {
		// Despite the method name, this writes A_ContactID, not rowid. For example, setrowid(42)
		// links the address to contact 42 and leaves the generated key unchanged.
		A_ContactID = ContactID;
	}

	/**
	 * @return 联系人标识符
	 */
	public int getrowid() {
		// Returns the contact id, so it reads 0 for an address whose contact was never set, since
		// int fields start at zero.
		return A_ContactID;
	}

	/**
	 * @param category 类型
	 */
	public void setCategory(int category) {
		// The category is stored as a plain int with no range check, and an unset category reads
		// back as 0.
		A_Category = category;
	}

	/**
	 * @return 类型
	 */
	public int getCategory() {
		return A_Category;
	}
	
	/**
	 * Each string setter below stores its argument as given, so null or empty text is written to
	 * the TEXT column unchanged.
	 */
	public void setCity(String city) {
		A_City = city;
	}

	public String getCity() {
		return A_City;
	}
	
	public void setCountry(String country){
		A_Country = country;
	}
	
	public String getCountry(){
		return A_Country;
	}
	
	public void setPostCode(String postcode){
		A_Postcode = postcode;
	}
	
	public String getPostCode(){
		return A_Postcode;
	}
	
	public void setProvince(String province){
		A_Province = province;
	}
	
	public String getProvince(){
		return A_Province;
	}
	
	public void setStreet1(String street){
		A_Street1 = street;
	}
	
	public String getStreet1(){
		return A_Street1;
	}
	
	public void setStreet2(String street){
		A_Street2 = street;
	}
	
	public String getStreet2(){
		return A_Street2;
	}
	
	public void setAddressRect(String addressrect){
		A_AddressRect = addressrect;
	}
	
	public String getAddressRect(){
		return A_AddressRect;
	}
	
	public void setAddressContent(String addresscontent){
		A_AddressContent = addresscontent;
	}
	
	public String getAddressContent(){
		return A_AddressContent;
	}
	
	public void setAddressImage(String addressimage){
		A_AddressImage = addressimage;
	}
	
	public String getAddressImage(){
		return A_AddressImage;
	}
	
	public void setReserved1(String reserved1){
		A_Reserved1 = reserved1;
	}
	
	public String getReserved1(){
		return A_Reserved1;
	}
	
	public void setReserved2(String reserved2){
		A_Reserved2 = reserved2;
	}
	
	public String getReserved2(){
		return A_Reserved2;
	}

	public String gettag_uuid() {
		return tag_uuid;
	}

	public void settag_uuid(String tag_uuid) {
		this.tag_uuid = tag_uuid;
	}
	
}
