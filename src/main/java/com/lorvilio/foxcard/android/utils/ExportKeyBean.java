/*
 * Holds one address-book contact as flat String fields, one per exported key, with a getter and a
 * setter for each field. Repeating data uses fixed numbered slots rather than lists: four
 * organization, job title and department slots, eight phones, three emails, one URL, five dates,
 * ten SP and fifteen IM pairs, and two addresses. No method reads or writes any field but its own,
 * so the fields are independent, start as null, and can be set in any order. The class enforces no
 * rule about which slots must be filled or how they relate.
 */
package com.lorvilio.foxcard.android.utils;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs. equals and hashCode are not overridden, so two beans with identical contents still
 * compare unequal and behave as distinct keys in a HashMap or HashSet.
 */
public class ExportKeyBean {
	//获取addressbook的默认键对应值
	// 前缀
	private String Prefix;
	/**
	 * Name parts are kept separately and never joined here. Any of them may still be null, so code
	 * that builds a display name from them has to cope with gaps, for example a contact with only
	 * LastName set.
	 */
	private String FirstName;
	private String MiddleName;
	private String LastName;
	// 后缀
	private String Suffix;
	// 昵称
	private String Nickname;
	// 生日
	private String Birthday;
	/**
	 * Phonetic spellings are their own slots and are not derived from FirstName or LastName.
	 * Setting a name leaves its phonetic field unchanged, and the reverse also holds.
	 */
	private String FirstNamePhonetic;
	private String LastNamePhonetic;
	// 备注
	private String Note;
	/**
	 * Organization, JobTitle and Department slots are tied only by their shared number. Nothing
	 * here keeps them in step: calling setOrganization2 alone leaves JobTitle2 and Department2
	 * null.
	 */
	private String Organization1;

	private String JobTitle1;

	private String Organization2;
	private String JobTitle2;

	private String Organization3;
	private String JobTitle3;

	private String Organization4;
	private String JobTitle4;
	/**
	 * Department slots are declared after the four organization and job title pairs but use the
	 * same 1 to 4 numbering, so Department1 sits beside Organization1 and JobTitle1.
	 */
	private String Department1;

	private String Department2;

	private String Department3;

	private String Department4;

	/**
	 * Each phone slot is a label field and a value field that are set independently. Slots are not
	 * compacted: if only setPhone3Value("123") is called, getPhone1Value and getPhone2Value still
	 * return null, and so does getPhone3Label. There is no slot past Phone8, so at most eight
	 * numbers can be held.
	 */
	private String Phone1Label;
	private String Phone1Value;
	private String Phone2Label;
	private String Phone2Value;
	private String Phone3Label;
	private String Phone3Value;
	private String Phone4Label;
	private String Phone4Value;
	private String Phone5Label;
	private String Phone5Value;
	private String Phone6Label;
	private String Phone6Value;
	private String Phone7Label;
	private String Phone7Value;
	private String Phone8Label;
	private String Phone8Value;

	/**
	 * Three email slots follow the same label and value pattern as the phones. An empty string is
	 * stored exactly as passed and stays distinct from null, so a check for "unset" must test both
	 * if both can occur.
	 */
	private String Email1Label;
	private String Email1Value;
	private String Email2Label;
	private String Email2Value;
	private String Email3Label;
	private String Email3Value;

	/**
	 * Only one URL slot exists, so storing a second URL means overwriting the first through
	 * setURL1Value.
	 */
	private String URL1Label;
	private String URL1Value;

	/**
	 * Five date slots hold label and value Strings with no parsing. Whatever format the caller
	 * passes is kept unchanged, as it is for Birthday.
	 */
	private String Date1Label;
	private String Date1Value;

	private String Date2Label;
	private String Date2Value;

	private String Date3Label;
	private String Date3Value;

	private String Date4Label;
	private String Date4Value;

	private String Date5Label;
	private String Date5Value;

	/**
	 * Ten SP slots pair a label with a username. The second field of SP and IM pairs is named
	 * Username rather than Value. Code that reaches slots by building getter names must therefore
	 * ask for getSP1Username, not getSP1Value.
	 */
	private String SP1Label;
	private String SP1Username;

	private String SP2Label;
	private String SP2Username;

	private String SP3Label;
	private String SP3Username;

	private String SP4Label;
	private String SP4Username;

	private String SP5Label;
	private String SP5Username;

	private String SP6Label;
	private String SP6Username;

	private String SP7Label;
	private String SP7Username;

	private String SP8Label;
	private String SP8Username;

	private String SP9Label;
	private String SP9Username;

	private String SP10Label;
	private String SP10Username;

	/**
	 * Fifteen IM slots use the same label and username layout as the SP slots, numbered 1 to 15
	 * with no gaps in the declarations.
	 */
	private String IM1Label;
	private String IM1Username;

	private String IM2Label;
	private String IM2Username;

	private String IM3Label;
	private String IM3Username;

	private String IM4Label;
	private String IM4Username;

	private String IM5Label;
	private String IM5Username;

	private String IM6Label;
	private String IM6Username;

	private String IM7Label;
	private String IM7Username;

	private String IM8Label;
	private String IM8Username;

	private String IM9Label;
	private String IM9Username;

	private String IM10Label;
	private String IM10Username;

	private String IM11Label;
	private String IM11Username;

	private String IM12Label;
	private String IM12Username;

	private String IM13Label;
	private String IM13Username;

	private String IM14Label;
	private String IM14Username;

	private String IM15Label;
	private String IM15Username;

	/**
	 * Address2 is declared before Address1. Declaration order has no effect on the getters and
	 * setters. Each address has seven String parts. Country and CountryCode are stored separately
	 * and are never checked against each other, so they can disagree.
	 */
	private String Address2Label;
	private String Address2Street;
	private String Address2City;
	private String Address2State;
	private String Address2ZIP;
	private String Address2Country;
	private String Address2CountryCode;

	private String Address1Label;
	private String Address1Street;
	private String Address1City;
	private String Address1State;
	private String Address1ZIP;
	private String Address1Country;
	private String Address1CountryCode;
	// Image缩略头像字符串
	private String Image;

	/**
	 * Getters return the stored reference unchanged, including null. Because String is immutable,
	 * handing that reference out cannot let a caller alter the bean's contents.
	 */
	public String getPrefix() {
		return Prefix;
	}

	/**
	 * Setters assign the argument directly, with no trimming, validation or null check. Passing
	 * null therefore clears the field, and a later getter returns null.
	 */
	public void setPrefix(String prefix) {
		Prefix = prefix;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getMiddleName() {
		return MiddleName;
	}

	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getSuffix() {
		return Suffix;
	}

	public void setSuffix(String suffix) {
		Suffix = suffix;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getFirstNamePhonetic() {
		return FirstNamePhonetic;
	}

	public void setFirstNamePhonetic(String firstNamePhonetic) {
		FirstNamePhonetic = firstNamePhonetic;
	}

	public String getLastNamePhonetic() {
		return LastNamePhonetic;
	}

	public void setLastNamePhonetic(String lastNamePhonetic) {
		LastNamePhonetic = lastNamePhonetic;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getOrganization1() {
		return Organization1;
	}

	public void setOrganization1(String organization1) {
		Organization1 = organization1;
	}

	public String getJobTitle1() {
		return JobTitle1;
	}

	public void setJobTitle1(String jobTitle1) {
		JobTitle1 = jobTitle1;
	}

	public String getOrganization2() {
		return Organization2;
	}

	public void setOrganization2(String organization2) {
		Organization2 = organization2;
	}

	public String getJobTitle2() {
		return JobTitle2;
	}

	public void setJobTitle2(String jobTitle2) {
		JobTitle2 = jobTitle2;
	}

	public String getOrganization3() {
		return Organization3;
	}

	public void setOrganization3(String organization3) {
		Organization3 = organization3;
	}

	public String getJobTitle3() {
		return JobTitle3;
	}

	public void setJobTitle3(String jobTitle3) {
		JobTitle3 = jobTitle3;
	}

	public String getOrganization4() {
		return Organization4;
	}

	public void setOrganization4(String organization4) {
		Organization4 = organization4;
	}

	public String getJobTitle4() {
		return JobTitle4;
	}

	public void setJobTitle4(String jobTitle4) {
		JobTitle4 = jobTitle4;
	}

	public String getDepartment1() {
		return Department1;
	}

	public void setDepartment1(String department1) {
		Department1 = department1;
	}

	public String getDepartment2() {
		return Department2;
	}

	public void setDepartment2(String department2) {
		Department2 = department2;
	}

	public String getDepartment3() {
		return Department3;
	}

	public void setDepartment3(String department3) {
		Department3 = department3;
	}

	public String getDepartment4() {
		return Department4;
	}

	public void setDepartment4(String department4) {
		Department4 = department4;
	}

	public String getPhone1Label() {
		return Phone1Label;
	}

	public void setPhone1Label(String phone1Label, int i) {
		Phone1Label = phone1Label;
	}

	/**
	 * Reads only the value half of slot 1. Its label is fetched separately through getPhone1Label,
	 * and either half may be null while the other is set.
	 */
	public String getPhone1Value() {
		return Phone1Value;
	}

	/**
	 * Replaces any earlier value for slot 1. The label stored for this slot is left as it was, so
	 * relabelling needs its own call.
	 */
	public void setPhone1Value(String phone1Value) {
		Phone1Value = phone1Value;
	}

	public String getPhone2Label() {
		return Phone2Label;
	}

	public void setPhone2Label(String phone2Label) {
		Phone2Label = phone2Label;
	}

	public String getPhone2Value() {
		return Phone2Value;
	}

	public void setPhone2Value(String phone2Value) {
		Phone2Value = phone2Value;
	}

	public String getPhone3Label() {
		return Phone3Label;
	}

	public void setPhone3Label(String phone3Label) {
		Phone3Label = phone3Label;
	}

	public String getPhone3Value() {
		return Phone3Value;
	}

	public void setPhone3Value(String phone3Value) {
		Phone3Value = phone3Value;
	}

	public String getPhone4Label() {
		return Phone4Label;
	}

	public void setPhone4Label(String phone4Label) {
		Phone4Label = phone4Label;
	}

	public String getPhone4Value() {
		return Phone4Value;
	}

	public void setPhone4Value(String phone4Value) {
		Phone4Value = phone4Value;
	}

	public String getPhone5Label() {
		return Phone5Label;
	}

	public void setPhone5Label(String phone5Label) {
		Phone5Label = phone5Label;
	}

	public String getPhone5Value() {
		return Phone5Value;
	}

	public void setPhone5Value(String phone5Value) {
		Phone5Value = phone5Value;
	}

	public String getPhone6Label() {
		return Phone6Label;
	}

	public void setPhone6Label(String phone6Label) {
		Phone6Label = phone6Label;
	}

	public String getPhone6Value() {
		return Phone6Value;
	}

	public void setPhone6Value(String phone6Value) {
		Phone6Value = phone6Value;
	}

	public String getPhone7Label() {
		return Phone7Label;
	}

	public void setPhone7Label(String phone7Label) {
		Phone7Label = phone7Label;
	}

	public String getPhone7Value() {
		return Phone7Value;
	}

	public void setPhone7Value(String phone7Value) {
		Phone7Value = phone7Value;
	}

	public String getPhone8Label() {
		return Phone8Label;
	}

	public void setPhone8Label(String phone8Label) {
		Phone8Label = phone8Label;
	}

	/**
	 * The last phone slot. A ninth number has no field, so a caller filling slots in order must
	 * stop at 8 or drop the extra numbers.
	 */
	public String getPhone8Value() {
		return Phone8Value;
	}

	public void setPhone8Value(String phone8Value) {
		Phone8Value = phone8Value;
	}

	/**
	 * Returns whatever label string was stored for email slot 1. It is not mapped to or checked
	 * against a fixed set of label names.
	 */
	public String getEmail1Label() {
		return Email1Label;
	}

	public void setEmail1Label(String email1Label) {
		Email1Label = email1Label;
	}

	public String getEmail1Value() {
		return Email1Value;
	}

	public void setEmail1Value(String email1Value) {
		Email1Value = email1Value;
	}

	public String getEmail2Label() {
		return Email2Label;
	}

	public void setEmail2Label(String email2Label) {
		Email2Label = email2Label;
	}

	public String getEmail2Value() {
		return Email2Value;
	}

	public void setEmail2Value(String email2Value) {
		Email2Value = email2Value;
	}

	public String getEmail3Label() {
		return Email3Label;
	}

	public void setEmail3Label(String email3Label) {
		Email3Label = email3Label;
	}

	public String getEmail3Value() {
		return Email3Value;
	}

	public void setEmail3Value(String email3Value) {
		Email3Value = email3Value;
	}

	/**
	 * The getter keeps the upper-case URL spelling, so reflection or naming-based code sees
	 * getURL1Label rather than getUrl1Label.
	 */
	public String getURL1Label() {
		return URL1Label;
	}

	/**
	 * The parameter name uRL1Label only lowers the first letter of the field name. It has no
	 * effect on the stored field, which keeps the URL1Label spelling.
	 */
	public void setURL1Label(String uRL1Label) {
		URL1Label = uRL1Label;
	}

	public String getURL1Value() {
		return URL1Value;
	}

	public void setURL1Value(String uRL1Value) {
		URL1Value = uRL1Value;
	}

	public String getDate1Label() {
		return Date1Label;
	}

	public void setDate1Label(String date1Label) {
		Date1Label = date1Label;
	}

	public String getDate1Value() {
		return Date1Value;
	}

	public void setDate1Value(String date1Value) {
		Date1Value = date1Value;
	}

	public String getDate2Label() {
		return Date2Label;
	}

	public void setDate2Label(String date2Label) {
		Date2Label = date2Label;
	}

	public String getDate2Value() {
		return Date2Value;
	}

	public void setDate2Value(String date2Value) {
		Date2Value = date2Value;
	}

	public String getDate3Label() {
		return Date3Label;
	}

	public void setDate3Label(String date3Label) {
		Date3Label = date3Label;
	}

	public String getDate3Value() {
		return Date3Value;
	}

	public void setDate3Value(String date3Value) {
		Date3Value = date3Value;
	}

	public String getDate4Label() {
		return Date4Label;
	}

	public void setDate4Label(String date4Label) {
		Date4Label = date4Label;
	}

	public String getDate4Value() {
		return Date4Value;
	}

	public void setDate4Value(String date4Value) {
		Date4Value = date4Value;
	}

	public String getDate5Label() {
		return Date5Label;
	}

	public void setDate5Label(String date5Label) {
		Date5Label = date5Label;
	}

	public String getDate5Value() {
		return Date5Value;
	}

	/**
	 * The last date slot. Five is the fixed upper bound for dated entries on one contact.
	 */
	public void setDate5Value(String date5Value) {
		Date5Value = date5Value;
	}

	/**
	 * Returns the label for SP slot 1. Like every other slot here, it stays null until setSP1Label
	 * is called.
	 */
	public String getSP1Label() {
		return SP1Label;
	}

	public void setSP1Label(String sP1Label) {
		SP1Label = sP1Label;
	}

	public String getSP1Username() {
		return SP1Username;
	}

	public void setSP1Username(String sP1Username) {
		SP1Username = sP1Username;
	}

	public String getSP2Label() {
		return SP2Label;
	}

	public void setSP2Label(String sP2Label) {
		SP2Label = sP2Label;
	}

	public String getSP2Username() {
		return SP2Username;
	}

	public void setSP2Username(String sP2Username) {
		SP2Username = sP2Username;
	}

	public String getSP3Label() {
		return SP3Label;
	}

	public void setSP3Label(String sP3Label) {
		SP3Label = sP3Label;
	}

	public String getSP3Username() {
		return SP3Username;
	}

	public void setSP3Username(String sP3Username) {
		SP3Username = sP3Username;
	}

	public String getSP4Label() {
		return SP4Label;
	}

	public void setSP4Label(String sP4Label) {
		SP4Label = sP4Label;
	}

	public String getSP4Username() {
		return SP4Username;
	}

	public void setSP4Username(String sP4Username) {
		SP4Username = sP4Username;
	}

	public String getSP5Label() {
		return SP5Label;
	}

	public void setSP5Label(String sP5Label) {
		SP5Label = sP5Label;
	}

	public String getSP5Username() {
		return SP5Username;
	}

	public void setSP5Username(String sP5Username) {
		SP5Username = sP5Username;
	}

	public String getSP6Label() {
		return SP6Label;
	}

	public void setSP6Label(String sP6Label) {
		SP6Label = sP6Label;
	}

	public String getSP6Username() {
		return SP6Username;
	}

	public void setSP6Username(String sP6Username) {
		SP6Username = sP6Username;
	}

	public String getSP7Label() {
		return SP7Label;
	}

	public void setSP7Label(String sP7Label) {
		SP7Label = sP7Label;
	}

	public String getSP7Username() {
		return SP7Username;
	}

	public void setSP7Username(String sP7Username) {
		SP7Username = sP7Username;
	}

	public String getSP8Label() {
		return SP8Label;
	}

	public void setSP8Label(String sP8Label) {
		SP8Label = sP8Label;
	}

	public String getSP8Username() {
		return SP8Username;
	}

	public void setSP8Username(String sP8Username) {
		SP8Username = sP8Username;
	}

	public String getSP9Label() {
		return SP9Label;
	}

	public void setSP9Label(String sP9Label) {
		SP9Label = sP9Label;
	}

	public String getSP9Username() {
		return SP9Username;
	}

	public void setSP9Username(String sP9Username) {
		SP9Username = sP9Username;
	}

	public String getSP10Label() {
		return SP10Label;
	}

	public void setSP10Label(String sP10Label) {
		SP10Label = sP10Label;
	}

	public String getSP10Username() {
		return SP10Username;
	}

	/**
	 * The highest SP slot. With ten fixed pairs, an eleventh entry has no field to land in.
	 */
	public void setSP10Username(String sP10Username) {
		SP10Username = sP10Username;
	}

	/**
	 * IM slot 1 is read the same way as an SP slot. Only the field names differ, so code handling
	 * both kinds must switch on the prefix.
	 */
	public String getIM1Label() {
		return IM1Label;
	}

	public void setIM1Label(String iM1Label) {
		IM1Label = iM1Label;
	}

	public String getIM1Username() {
		return IM1Username;
	}

	public void setIM1Username(String iM1Username) {
		IM1Username = iM1Username;
	}

	public String getIM2Label() {
		return IM2Label;
	}

	public void setIM2Label(String iM2Label) {
		IM2Label = iM2Label;
	}

	public String getIM2Username() {
		return IM2Username;
	}

	public void setIM2Username(String iM2Username) {
		IM2Username = iM2Username;
	}

	public String getIM3Label() {
		return IM3Label;
	}

	public void setIM3Label(String iM3Label) {
		IM3Label = iM3Label;
	}

	public String getIM3Username() {
		return IM3Username;
	}

	public void setIM3Username(String iM3Username) {
		IM3Username = iM3Username;
	}

	public String getIM4Label() {
		return IM4Label;
	}

	public void setIM4Label(String iM4Label) {
		IM4Label = iM4Label;
	}

	public String getIM4Username() {
		return IM4Username;
	}

	public void setIM4Username(String iM4Username) {
		IM4Username = iM4Username;
	}

	public String getIM5Label() {
		return IM5Label;
	}

	public void setIM5Label(String iM5Label) {
		IM5Label = iM5Label;
	}

	public String getIM5Username() {
		return IM5Username;
	}

	public void setIM5Username(String iM5Username) {
		IM5Username = iM5Username;
	}

	public String getIM6Label() {
		return IM6Label;
	}

	public void setIM6Label(String iM6Label) {
		IM6Label = iM6Label;
	}

	public String getIM6Username() {
		return IM6Username;
	}

	public void setIM6Username(String iM6Username) {
		IM6Username = iM6Username;
	}

	public String getIM7Label() {
		return IM7Label;
	}

	public void setIM7Label(String iM7Label) {
		IM7Label = iM7Label;
	}

	public String getIM7Username() {
		return IM7Username;
	}

	public void setIM7Username(String iM7Username) {
		IM7Username = iM7Username;
	}

	public String getIM8Label() {
		return IM8Label;
	}

	public void setIM8Label(String iM8Label) {
		IM8Label = iM8Label;
	}

	public String getIM8Username() {
		return IM8Username;
	}

	public void setIM8Username(String iM8Username) {
		IM8Username = iM8Username;
	}

	public String getIM9Label() {
		return IM9Label;
	}

	public void setIM9Label(String iM9Label) {
		IM9Label = iM9Label;
	}

	public String getIM9Username() {
		return IM9Username;
	}

	public void setIM9Username(String iM9Username) {
		IM9Username = iM9Username;
	}

	public String getIM10Label() {
		return IM10Label;
	}

	public void setIM10Label(String iM10Label) {
		IM10Label = iM10Label;
	}

	public String getIM10Username() {
		return IM10Username;
	}

	public void setIM10Username(String iM10Username) {
		IM10Username = iM10Username;
	}

	public String getIM11Label() {
		return IM11Label;
	}

	public void setIM11Label(String iM11Label) {
		IM11Label = iM11Label;
	}

	public String getIM11Username() {
		return IM11Username;
	}

	public void setIM11Username(String iM11Username) {
		IM11Username = iM11Username;
	}

	public String getIM12Label() {
		return IM12Label;
	}

	public void setIM12Label(String iM12Label) {
		IM12Label = iM12Label;
	}

	public String getIM12Username() {
		return IM12Username;
	}

	public void setIM12Username(String iM12Username) {
		IM12Username = iM12Username;
	}

	public String getIM13Label() {
		return IM13Label;
	}

	public void setIM13Label(String iM13Label) {
		IM13Label = iM13Label;
	}

	public String getIM13Username() {
		return IM13Username;
	}

	public void setIM13Username(String iM13Username) {
		IM13Username = iM13Username;
	}

	public String getIM14Label() {
		return IM14Label;
	}

	public void setIM14Label(String iM14Label) {
		IM14Label = iM14Label;
	}

	public String getIM14Username() {
		return IM14Username;
	}

	public void setIM14Username(String iM14Username) {
		IM14Username = iM14Username;
	}

	public String getIM15Label() {
		return IM15Label;
	}

	public void setIM15Label(String iM15Label) {
		IM15Label = iM15Label;
	}

	public String getIM15Username() {
		return IM15Username;
	}

	/**
	 * The highest IM slot. Fifteen is the fixed cap on IM pairs per contact.
	 */
	public void setIM15Username(String iM15Username) {
		IM15Username = iM15Username;
	}

	/**
	 * The label for the second address is independent of Address1Label. Both may be null, equal,
	 * or different.
	 */
	public String getAddress2Label() {
		return Address2Label;
	}

	public void setAddress2Label(String address2Label) {
		Address2Label = address2Label;
	}

	public String getAddress2Street() {
		return Address2Street;
	}

	public void setAddress2Street(String address2Street) {
		Address2Street = address2Street;
	}

	public String getAddress2City() {
		return Address2City;
	}

	public void setAddress2City(String address2City) {
		Address2City = address2City;
	}

	public String getAddress2State() {
		return Address2State;
	}

	public void setAddress2State(String address2State) {
		Address2State = address2State;
	}

	public String getAddress2ZIP() {
		return Address2ZIP;
	}

	/**
	 * ZIP is kept as a String, so leading zeros and letters survive unchanged. For example,
	 * "01234" comes back from getAddress2ZIP as "01234", not 1234.
	 */
	public void setAddress2ZIP(String address2zip) {
		Address2ZIP = address2zip;
	}

	public String getAddress2Country() {
		return Address2Country;
	}

	public void setAddress2Country(String address2Country) {
		Address2Country = address2Country;
	}

	public String getAddress2CountryCode() {
		return Address2CountryCode;
	}

	public void setAddress2CountryCode(String address2CountryCode) {
		Address2CountryCode = address2CountryCode;
	}

	/**
	 * Address1 fields mirror Address2 one for one. Filling one address never touches the other.
	 */
	public String getAddress1Label() {
		return Address1Label;
	}

	public void setAddress1Label(String address1Label) {
		Address1Label = address1Label;
	}

	public String getAddress1Street() {
		return Address1Street;
	}

	public void setAddress1Street(String address1Street) {
		Address1Street = address1Street;
	}

	public String getAddress1City() {
		return Address1City;
	}

	public void setAddress1City(String address1City) {
		Address1City = address1City;
	}

	public String getAddress1State() {
		return Address1State;
	}

	public void setAddress1State(String address1State) {
		Address1State = address1State;
	}

	public String getAddress1ZIP() {
		return Address1ZIP;
	}

	/**
	 * Same String handling as Address2ZIP. No format or length is enforced for any country.
	 */
	public void setAddress1ZIP(String address1zip) {
		Address1ZIP = address1zip;
	}

	public String getAddress1Country() {
		return Address1Country;
	}

	public void setAddress1Country(String address1Country) {
		Address1Country = address1Country;
	}

	public String getAddress1CountryCode() {
		return Address1CountryCode;
	}

	/**
	 * The country code is stored as given. It is not derived from Address1Country or checked
	 * against it.
	 */
	public void setAddress1CountryCode(String address1CountryCode) {
		Address1CountryCode = address1CountryCode;
	}

	/**
	 * Returns the image string exactly as stored, or null if setImage was never called. It is not
	 * decoded or checked here.
	 */
	public String getImage() {
		return Image;
	}

	/**
	 * Stores the caller's image string without copying or validating it. Later calls replace it,
	 * and null removes it.
	 */
	public void setImage(String image) {
		Image = image;
	}
}
