/*
 * Converts contact-field category labels to signed integer codes and back for phone, email, URL,
 * address, date, instant-message and social-network entries, and maps the local codes to a second
 * positive numbering. Each category matches a label against its built-in localized strings in a
 * fixed order. A label that matches none is looked up in the database through the activity's
 * helper: CustomTag rows serve phone, email, URL, address and date, and CustomService rows serve
 * message and SNS. Built-in codes are small negatives that repeat across categories (HOME is -1 in
 * several of them), so a code only has meaning together with its category. The get*List methods
 * return the built-in labels for pickers, and the get*Type switches translate built-in local codes
 * to the "Comm" values.
 */
package com.lorvilio.foxcard.android.utils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.ui.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CategoryUtil {
	/**
	 * Finds CustomTag rows whose CT_Info column equals the label and returns the id of the first
	 * one, so only the first of several duplicate labels counts. If no row matches or the query
	 * throws SQLException, it returns the caller's type, which each caller sets to its category's
	 * OTHER code.
	 */
	private static int getCustomTagInt(final BaseActivity activity, String CT_Info, int type) {
		try {
			List<CustomTag> tags = activity.getHelper().getCustomTagDao().queryForEq("CT_Info",CT_Info);
			if (tags.size() > 0) {
				return  tags.get(0).getId();
			} else {
				return type;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return type;
		}
	}
	
	/**
	 * Queries CustomTag rows whose CT_ID equals userId; the type argument is used only in the
	 * fallback. Each pass of the loop overwrites info, so the last returned row wins. If no row
	 * matches, or the last one has an empty info, the tag is loaded by primary key type instead.
	 * Any exception, including one from a missing row, returns the localized "other" label.
	 */
	private static String getCustomTagString(final BaseActivity activity, int type, String userId) {
		try {
			String info = "";
			Dao<CustomTag,Integer> tagDaos = activity.getHelper().getCustomTagDao();
			QueryBuilder<CustomTag, Integer> qbs = tagDaos.queryBuilder();
			Where<CustomTag,Integer> wqb = qbs.where();
			wqb.eq("CT_ID",userId);
			for (CustomTag tag : wqb.query()) {
				info = tag.getInfo();
			}
			if (!info.equals("")) {
				return info;
			} else {
				return tagDaos.queryForId(type).getInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return activity.getString(R.string.other);
		}
	}
	
	
	/**
	 * Same lookup as getCustomTagInt, run against CustomService and its CS_Info column. Message
	 * and SNS labels use it. The caller's type is returned when nothing matches or the query
	 * fails.
	 */
	private static int getCustomServiceInt(final BaseActivity activity, String CS_Info, int type) {
		try {
			List<CustomService> customInfos = activity.getHelper().getCustomServiceDao().queryForEq("CS_Info",CS_Info);
			if (customInfos.size() > 0) {
				return  customInfos.get(0).getId();
			} else {
				return type;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return type;
		}
	}
	
	/**
	 * Mirrors getCustomTagString against CustomService rows keyed by CS_ID, with the last matching
	 * row winning and a primary-key lookup by type as the fallback. On any exception it returns
	 * the caller-supplied info string rather than a fixed label.
	 */
	private static String getCustomServiceString(final BaseActivity activity, int type, String info, String userId) {
		try {
			Dao<CustomService,Integer> customServiceDaos = activity.getHelper().getCustomServiceDao();
			QueryBuilder<CustomService, Integer> qbs = customServiceDaos.queryBuilder();
			Where<CustomService,Integer> wqb = qbs.where();
			wqb.eq("CS_ID",userId);
			String typeName = "";
			for (CustomService tag : wqb.query()) {
				typeName = tag.getInfo();
			}
			if (!typeName.equals("")) {
				return typeName;
			} else {
				return customServiceDaos.queryForId(type).getInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return info;
		}
	}
	
	/**
	 * 获取联系人里的phone数据 类型  返回PhoneType
	 */
	public static int getPhoneInt(final BaseActivity activity, String phoneLable) {
		// Checks the built-ins in order, and the first equal string wins. Every branch assigns a
		// value, so the initial DEFUALT (-10) is never returned. phoneLable must be non-null
		// because equals is called on it. Example: the localized mobile label gives -4, and
		// getPhoneType(-4) then gives 2.
		int PhoneType = PhoneType_Int.DEFUALT;
		if (phoneLable.equals(activity.getString(R.string.phone_home))) {
			PhoneType = PhoneType_Int.HOME;
		} else if (phoneLable.equals(activity.getString(R.string.phone_job))) {
			PhoneType = PhoneType_Int.JOB;
		} else if (phoneLable.equals(activity.getString(R.string.phone_mobile))) {
			PhoneType = PhoneType_Int.MOBILE;
		} else if (phoneLable.equals(activity.getString(R.string.phone_main))) {
			PhoneType = PhoneType_Int.MAIN;
		} else if (phoneLable.equals(activity.getString(R.string.phone_home_Fax))) {
			PhoneType = PhoneType_Int.HOME_FAX;
		} else if (phoneLable.equals(activity.getString(R.string.phone_job_Fax))) {
			PhoneType = PhoneType_Int.JOB_FAX;
		} else if (phoneLable.equals(activity.getString(R.string.phone_pager))) {
			PhoneType = PhoneType_Int.PAGER;
		} else if (phoneLable.equals(activity.getString(R.string.other))) {
			PhoneType = PhoneType_Int.OTHER;
		} else {
			// Unknown labels become a custom tag id, or OTHER (-9) when no CustomTag row has this
			// info.
			PhoneType = getCustomTagInt(activity, phoneLable , PhoneType_Int.OTHER);
		}
		return PhoneType;
	}
	
	/**
	 * This is the reverse of getPhoneInt for the eight built-in codes. Any other value, including
	 * -3 (skipped by the phone numbering) and DEFUALT -10, goes to getCustomTagString with phoneId
	 * as the CT_ID key.
	 */
	public static String getPhoneString(final BaseActivity activity, int phoneType, String phoneId) {
		String paramValue = "";
		if (phoneType == PhoneType_Int.HOME) {
			paramValue = activity.getString(R.string.phone_home);
		} else if (phoneType == PhoneType_Int.JOB) {
			paramValue = activity.getString(R.string.phone_job);
		} else if (phoneType == PhoneType_Int.MOBILE) {
			paramValue = activity.getString(R.string.phone_mobile);
		} else if (phoneType == PhoneType_Int.MAIN) {
			paramValue = activity.getString(R.string.phone_main);
		} else if (phoneType == PhoneType_Int.HOME_FAX) {
			paramValue = activity.getString(R.string.phone_home_Fax);
		} else if (phoneType == PhoneType_Int.JOB_FAX) {
			paramValue = activity.getString(R.string.phone_job_Fax);
		} else if (phoneType == PhoneType_Int.PAGER) {
			paramValue = activity.getString(R.string.phone_pager);
		} else if (phoneType == PhoneType_Int.OTHER) {
			paramValue = activity.getString(R.string.other);
		} else {
			paramValue = getCustomTagString(activity, phoneType, phoneId);
		}
		return paramValue;
	}
	
	/** 没有自定义的*/
	public static ArrayList<String> getPhoneList(final BaseActivity activity) {
		// Lists only the built-in labels, in the same order getPhoneInt checks them. A list index
		// is not the code: mobile sits at index 2 but its code is -4.
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.phone_home));
		list.add(activity.getString(R.string.phone_job));
		list.add(activity.getString(R.string.phone_mobile));
		list.add(activity.getString(R.string.phone_main));
		list.add(activity.getString(R.string.phone_home_Fax));
		list.add(activity.getString(R.string.phone_job_Fax));
		list.add(activity.getString(R.string.phone_pager));
		list.add(activity.getString(R.string.other));
		return list;
	}
	
	/* Email */

	public static int getEmailInt(final BaseActivity activity, String emailLable) {
		// The initial DEFAULT (-3) is always replaced. An unmatched label becomes a custom tag id,
		// or OTHER (-4) when no match or on a query error.
		int EmailType = EmailType_Int.DEFAULT;
		if (emailLable.equals(activity.getString(R.string.email_home))) {
			EmailType = EmailType_Int.HOME;
		} else if (emailLable.equals(activity.getString(R.string.email_job))) {
			EmailType = EmailType_Int.JOB;
		} else if (emailLable.equals(activity.getString(R.string.other))) {
			EmailType = EmailType_Int.OTHER;
		} else {
			EmailType = getCustomTagInt(activity, emailLable , EmailType_Int.OTHER);
		}
		return EmailType;
	}
	
	/**
	 * Codes other than -1, -2 and -4 resolve through getCustomTagString using emailId.
	 */
	public static String getEmailString(final BaseActivity activity, int emailType, String emailId) {
		String emailString = "";
		if (emailType == EmailType_Int.HOME) {
			emailString = activity.getString(R.string.email_home);
		} else if (emailType == EmailType_Int.JOB) {
			emailString = activity.getString(R.string.email_job);
		} else if (emailType == EmailType_Int.OTHER) {
			emailString = activity.getString(R.string.other);
		} else {
			emailString = getCustomTagString(activity, emailType, emailId);
		}
		return emailString;
	}

	public static ArrayList<String> getEmailList(final BaseActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.email_home));
		list.add(activity.getString(R.string.email_job));
		list.add(activity.getString(R.string.other));
		return list;
	}

	
	/*  URL */

	public static int getURLInt(final BaseActivity activity, String RL_Lable) {
		// The URL codes run HOME -1, HOUSE -2, JOB -3, OTHER -4. DEFAULT (-5) is only the starting
		// value, because every branch assigns.
		int RL_Int = URLType_Int.DEFAULT;
		if (RL_Lable.equals(activity.getString(R.string.URL_home))) {
			RL_Int = URLType_Int.HOME;
		} else if (RL_Lable.equals(activity.getString(R.string.URL_house))) {
			RL_Int = URLType_Int.HOUSE;
		} else if (RL_Lable.equals(activity.getString(R.string.URL_job))) {
			RL_Int = URLType_Int.JOB;
		} else if (RL_Lable.equals(activity.getString(R.string.other))) {
			RL_Int = URLType_Int.OTHER;
		} else {
			RL_Int = getCustomTagInt(activity, RL_Lable , URLType_Int.OTHER);
		}
		return RL_Int;
	}

	/**
	 * Only the four built-in URL codes map to fixed labels. Any other value goes to the custom tag
	 * lookup keyed by urlId.
	 */
	public static String getURLString(final BaseActivity activity, int urlType, String urlId) {
		String urlString = "";
		if (urlType == URLType_Int.HOME) {
			urlString = activity.getString(R.string.URL_home);
		} else if (urlType == URLType_Int.HOUSE) {
			urlString = activity.getString(R.string.URL_house);
		} else if (urlType == URLType_Int.JOB) {
			urlString = activity.getString(R.string.URL_job);
		} else if (urlType == URLType_Int.OTHER) {
			urlString = activity.getString(R.string.other);
		} else {
			urlString = getCustomTagString(activity, urlType, urlId);
		}
		return urlString;
	}

	public static ArrayList<String> getURLList(final BaseActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.URL_home));
		list.add(activity.getString(R.string.URL_house));
		list.add(activity.getString(R.string.URL_job));
		list.add(activity.getString(R.string.other));
		return list;
	}

	
	/* Address */

	public static int getAddressInt(final BaseActivity activity, String addressLable) {
		// HOME -1, JOB -2 and OTHER -3 come from the built-in labels. Any other label becomes a
		// custom tag id or falls back to -3.
		int AddressType = AddressType_Int.DEFAULT;
		if (addressLable.equals(activity.getString(R.string.address_home))) {
			AddressType = AddressType_Int.HOME;
		} else if (addressLable.equals(activity.getString(R.string.address_job))) {
			AddressType = AddressType_Int.JOB;
		} else if (addressLable.equals(activity.getString(R.string.other))) {
			AddressType = AddressType_Int.OTHER;
		}  else {
			AddressType = getCustomTagInt(activity, addressLable , AddressType_Int.OTHER);
		}
		return AddressType;
	}

	/**
	 * Codes -1, -2 and -3 map to fixed labels. Any other code is resolved through
	 * getCustomTagString with addressId.
	 */
	public static String getAddressString(final BaseActivity activity, int addressType, String addressId) {
		String addressString = "";
		if (addressType == AddressType_Int.HOME) {
			addressString = activity.getString(R.string.address_home);
		} else if (addressType == AddressType_Int.JOB) {
			addressString = activity.getString(R.string.address_job);
		} else if (addressType == AddressType_Int.OTHER) {
			addressString = activity.getString(R.string.other);
		} else {
			addressString = getCustomTagString(activity, addressType, addressId);
		}
		return addressString;
	}

	public static ArrayList<String> getAddressList(final BaseActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.address_home));
		list.add(activity.getString(R.string.address_job));
		list.add(activity.getString(R.string.other));
		return list;
	}
	
	/* Date */

	public static int getDateInt(final BaseActivity activity, String dateLable) {
		// Only the year label and the shared "other" label are built in (-1 and -2). Everything
		// else goes to the CustomTag lookup with -2 as the fallback.
		int DateType = DateType_Int.DEFAULT;
		if (dateLable.equals(activity.getString(R.string.year))) {
			DateType = DateType_Int.YEAR;
		} else if (dateLable.equals(activity.getString(R.string.other))) {
			DateType = DateType_Int.OTHER;
		} else {
			DateType = getCustomTagInt(activity, dateLable , DateType_Int.OTHER);
		}
		return DateType;
	}

	/**
	 * Codes -1 and -2 map to fixed labels. Anything else, including DEFAULT -3, is looked up as a
	 * custom tag.
	 */
	public static String getDateString(final BaseActivity activity, int dateType, String dateId) {
		String dateString = "";
		if (dateType == DateType_Int.YEAR) {
			dateString = activity.getString(R.string.year);
		} else if (dateType == DateType_Int.OTHER) {
			dateString = activity.getString(R.string.other);
		} else {
			dateString = getCustomTagString(activity, dateType, dateId);
		}
		return dateString;
	}

	public static ArrayList<String> getDateList(final BaseActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.year));
		list.add(activity.getString(R.string.other));
		return list;
	}
	
	/* Message */

	public static int getMessageInt(final BaseActivity activity, String MessageLable) {
		// Message labels have no OTHER code. An unknown label that has no CustomService row, or
		// whose query fails, becomes GADU_GADU (-10), so getMessageString later shows it as the
		// Gadu-Gadu label.
		int messageInt = Message_Int.DEFAULT;
		if (MessageLable.equals(activity.getString(R.string.message_QQ))) {
			messageInt = Message_Int.QQ;
		} else if (MessageLable.equals(activity.getString(R.string.message_Skype))) {
			messageInt = Message_Int.SKYPE;
		} else if (MessageLable.equals(activity.getString(R.string.message_MSN))) {
			messageInt = Message_Int.MSN;
		} else if (MessageLable.equals(activity.getString(R.string.message_GoogleTalk))) {
			messageInt = Message_Int.GOOGLETALK;
		} else if (MessageLable.equals(activity.getString(R.string.message_Facebook))) {
			messageInt = Message_Int.FACEBOOK;
		} else if (MessageLable.equals(activity.getString(R.string.message_AIM))) {
			messageInt = Message_Int.AIM;
		} else if (MessageLable.equals(activity.getString(R.string.message_Yahoo))) {
			messageInt = Message_Int.YAHOO;
		} else if (MessageLable.equals(activity.getString(R.string.message_ICQ))) {
			messageInt = Message_Int.ICQ;
		} else if (MessageLable.equals(activity.getString(R.string.message_Jabber))) {
			messageInt = Message_Int.JABBER;
		} else if (MessageLable.equals(activity.getString(R.string.message_Gadu))) {
			messageInt = Message_Int.GADU_GADU;
		} else {
			messageInt = getCustomServiceInt(activity, MessageLable, Message_Int.GADU_GADU);
		}
		return messageInt;
	}

	/**
	 * The ten built-in codes -1 to -10 map to fixed labels. Any other code goes to
	 * getCustomServiceString, which returns the QQ label if the lookup throws.
	 */
	public static String getMessageString(final BaseActivity activity, int messageType, String messageId) {
		String messageString = "";
		if (messageType == Message_Int.QQ) {
			messageString = activity.getString(R.string.message_QQ);
		} else if (messageType == Message_Int.SKYPE) {
			messageString = activity.getString(R.string.message_Skype);
		} else if (messageType == Message_Int.MSN) {
			messageString = activity.getString(R.string.message_MSN);
		} else if (messageType == Message_Int.GOOGLETALK) {
			messageString = activity.getString(R.string.message_GoogleTalk);
		} else if (messageType == Message_Int.FACEBOOK) {
			messageString = activity.getString(R.string.message_Facebook);
		} else if (messageType == Message_Int.AIM) {
			messageString = activity.getString(R.string.message_AIM);
		} else if (messageType == Message_Int.YAHOO) {
			messageString = activity.getString(R.string.message_Yahoo);
		} else if (messageType == Message_Int.ICQ) {
			messageString = activity.getString(R.string.message_ICQ);
		} else if (messageType == Message_Int.JABBER) {
			messageString = activity.getString(R.string.message_Jabber);
		} else if (messageType == Message_Int.GADU_GADU) {
			messageString = activity.getString(R.string.message_Gadu);
		} else {
			messageString = getCustomServiceString(activity, messageType, activity.getString(R.string.message_QQ), messageId);
		}
		return messageString;
	}

	/**
	 * Lists the ten built-in service labels in the same order as the codes -1 to -10. Custom
	 * services are not included.
	 */
	public static ArrayList<String> getMessageList(final BaseActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.message_QQ));
		list.add(activity.getString(R.string.message_Skype));
		list.add(activity.getString(R.string.message_MSN));
		list.add(activity.getString(R.string.message_GoogleTalk));
		list.add(activity.getString(R.string.message_Facebook));
		list.add(activity.getString(R.string.message_AIM));
		list.add(activity.getString(R.string.message_Yahoo));
		list.add(activity.getString(R.string.message_ICQ));
		list.add(activity.getString(R.string.message_Jabber));
		list.add(activity.getString(R.string.message_Gadu));
		return list;
	}
	
	/* SNS */

	public static int getSNSInt(final BaseActivity activity, String SNSLable) {
		// SNS has no OTHER code either. An unknown label falls back to MYSPACE (-6) when no
		// CustomService row matches or the query fails.
		int SNSInt = SNS_Int.DEFAULT;
		if (SNSLable.equals(activity.getString(R.string.SNS_xinlang))) {
			SNSInt = SNS_Int.XINLANG;
		} else if (SNSLable.equals(activity.getString(R.string.SNS_Twitter))) {
			SNSInt = SNS_Int.TWITTER;
		} else if (SNSLable.equals(activity.getString(R.string.SNS_Facebook))) {
			SNSInt = SNS_Int.FACEBOOK;
		} else if (SNSLable.equals(activity.getString(R.string.SNS_Flickr))) {
			SNSInt = SNS_Int.FLICKR;
		} else if (SNSLable.equals(activity.getString(R.string.SNS_Linkedln))) {
			SNSInt = SNS_Int.LINKEDLN;
		} else if (SNSLable.equals(activity.getString(R.string.SNS_Myspace))) {
			SNSInt = SNS_Int.MYSPACE;
		} else {
			SNSInt = getCustomServiceInt(activity, SNSLable, SNS_Int.MYSPACE);
		}
		return SNSInt;
	}

	/**
	 * Codes -1 to -6 map to fixed labels. Other codes go to getCustomServiceString, which returns
	 * the xinlang label on any exception.
	 */
	public static String getSNSString(final BaseActivity activity, int SNSType, String SNSId) {
		String SNSString = "";
		if (SNSType == SNS_Int.XINLANG) {
			SNSString = activity.getString(R.string.SNS_xinlang);
		} else if (SNSType == SNS_Int.TWITTER) {
			SNSString = activity.getString(R.string.SNS_Twitter);
		} else if (SNSType == SNS_Int.FACEBOOK) {
			SNSString = activity.getString(R.string.SNS_Facebook);
		} else if (SNSType == SNS_Int.FLICKR) {
			SNSString = activity.getString(R.string.SNS_Flickr);
		} else if (SNSType == SNS_Int.LINKEDLN) {
			SNSString = activity.getString(R.string.SNS_Linkedln);
		} else if (SNSType == SNS_Int.MYSPACE) {
			SNSString = activity.getString(R.string.SNS_Myspace);
		} else {
			SNSString = getCustomServiceString(activity, SNSType, activity.getString(R.string.SNS_xinlang), SNSId);
		}
		return SNSString;
	}

	/**
	 * Lists the six built-in SNS labels, ordered like the codes -1 to -6.
	 */
	public static ArrayList<String> getSNSList(final BaseActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.SNS_xinlang));
		list.add(activity.getString(R.string.SNS_Twitter));
		list.add(activity.getString(R.string.SNS_Facebook));
		list.add(activity.getString(R.string.SNS_Flickr));
		list.add(activity.getString(R.string.SNS_Linkedln));
		list.add(activity.getString(R.string.SNS_Myspace));
		return list;
	}
	
	
	/**
	 *  类型转换
	 */
	public static int getAddressType(int addressInt) {
		// Any code outside the three built-ins, such as a custom tag id, yields 0. Example:
		// AddressType_Int.JOB (-2) becomes 2.
		int addressType = 0;
		switch(addressInt) {
		case AddressType_Int.HOME:
			addressType = AddressType_Comm.HOME;
			break;
		case AddressType_Int.JOB:
			addressType = AddressType_Comm.JOB;
			break;
		case AddressType_Int.OTHER:
			addressType = AddressType_Comm.OTHER;
			break;
		default:
			break;
		}
		return addressType;
	}
	
	/**
	 * Maps DateType_Int values to DateType_Comm. An unmatched code, such as DEFAULT -3 or a custom
	 * id, returns 0.
	 */
	public static int getDateType(int dateInt) {
		int dateType = 0;
		switch(dateInt) {
		case DateType_Int.OTHER:
			dateType = DateType_Comm.OTHER;
			break;
		case DateType_Int.YEAR:
			dateType = DateType_Comm.YEAR;
			break;
		default:
			break;
		}
		return dateType;
	}
	
	/**
	 * Example: EmailType_Int.OTHER (-4) becomes 3. Custom ids and DEFAULT -3 stay 0.
	 */
	public static int getEmailType(int emailInt) {
		int emailType = 0;
		switch(emailInt) {
		case EmailType_Int.HOME:
			emailType = EmailType_Comm.HOME;
			break;
		case EmailType_Int.JOB:
			emailType = EmailType_Comm.JOB;
			break;
		case EmailType_Int.OTHER:
			emailType = EmailType_Comm.OTHER;
			break;
		default:
			break;
		}
		return emailType;
	}
	
	/**
	 * The unmatched result here is -1, not 0, because 0 is the Comm value for AIM. FACEBOOK (-5),
	 * GADU_GADU (-10) and custom ids have no case, so they return -1. Example: QQ (-1) maps to 4.
	 */
	public static int getMessageType(int messageInt) {
		int messageType = -1;
		switch(messageInt) {
		case Message_Int.QQ:
			messageType = Message_Comm.QQ;
			break;
		case Message_Int.SKYPE:
			messageType = Message_Comm.SKYPE;
			break;
		case Message_Int.MSN:
			messageType = Message_Comm.MSN;
			break;
		case Message_Int.GOOGLETALK:
			messageType = Message_Comm.GOOGLETALK;
			break;
		case Message_Int.AIM:
			messageType = Message_Comm.AIM;
			break;
		case Message_Int.YAHOO:
			messageType = Message_Comm.YAHOO;
			break;
		case Message_Int.ICQ:
			messageType = Message_Comm.ICQ;
			break;
		case Message_Int.JABBER:
			messageType = Message_Comm.JABBER;
			break;
		default:
			break;
		}
		return messageType;
		
	}
	
	/**
	 * The eight built-in phone codes map to the Comm numbering, for example MAIN -5 to 12. Custom
	 * ids and DEFUALT -10 give 0.
	 */
	public static int getPhoneType(int phoneInt) {
		int phoneType = 0;
		switch(phoneInt) {
		case PhoneType_Int.HOME:
			phoneType = PhoneType_Comm.HOME;
			break;
		case PhoneType_Int.JOB:
			phoneType = PhoneType_Comm.JOB;
			break;
		case PhoneType_Int.MOBILE:
			phoneType = PhoneType_Comm.MOBILE;
			break;
		case PhoneType_Int.MAIN:
			phoneType = PhoneType_Comm.MAIN;
			break;
		case PhoneType_Int.HOME_FAX:
			phoneType = PhoneType_Comm.HOME_FAX;
			break;
		case PhoneType_Int.JOB_FAX:
			phoneType = PhoneType_Comm.JOB_FAX;
			break;
		case PhoneType_Int.PAGER:
			phoneType = PhoneType_Comm.PAGER;
			break;
		case PhoneType_Int.OTHER:
			phoneType = PhoneType_Comm.OTHER;
			break;
		default:
			break;
		}
		return phoneType;
	}
	
	/**
	 * Example: URLType_Int.HOUSE (-2) becomes 4 and JOB (-3) becomes 5. Unmatched codes give 0.
	 */
	public static int getURLType(int urlInt) {
		int urlType = 0;
		switch(urlInt) {
		case URLType_Int.HOME:
			urlType = URLType_Comm.HOME;
			break;
		case URLType_Int.JOB:
			urlType = URLType_Comm.JOB;
			break;
		case URLType_Int.HOUSE:
			urlType = URLType_Comm.HOUSE;
			break;
		case URLType_Int.OTHER:
			urlType = URLType_Comm.OTHER;
			break;
		default:
			break;
		}
		return urlType;
	}
	
	/**-------------------------类型整数常量-------------------------------*/
	/** local */
	private static class PhoneType_Int {
		/**
		 * Phone codes skip -3. DEFUALT (-10) lies outside the range of the other values and is
		 * only used as getPhoneInt's initial value.
		 */
		public static final int DEFUALT = -10;
		public static final int HOME = -1;
		public static final int JOB = -2;
		public static final int MOBILE = -4;
		public static final int MAIN = -5;
		public static final int HOME_FAX = -6;
		public static final int JOB_FAX = -7;
		public static final int PAGER = -8;
		public static final int OTHER = -9;
	}
	
	private static class EmailType_Int {
		public static final int DEFAULT = -3;
		public static final int HOME = -1;
		public static final int JOB = -2;
		public static final int OTHER = -4;
	}
	
	private static class URLType_Int {
		public static final int DEFAULT = -5;
		public static final int HOME = -1;
		public static final int HOUSE = -2;
		public static final int JOB = -3;
		public static final int OTHER = -4;
	}
	
	private static class AddressType_Int {
		public static final int DEFAULT = -4;
		public static final int HOME = -1;
		public static final int JOB = -2;
		public static final int OTHER = -3;
	}
	
	private static class DateType_Int {
		public static final int DEFAULT = -3;
		public static final int YEAR = -1;
		public static final int OTHER = -2;
	}
	
	private static class Message_Int {
		/**
		 * DEFAULT (-11) sits just past GADU_GADU (-10) and is only an initial value, never a
		 * result of getMessageInt.
		 */
		public static final int DEFAULT = -11;
		public static final int QQ = -1;
		public static final int SKYPE = -2;
		public static final int MSN = -3;
		public static final int GOOGLETALK = -4;
		public static final int FACEBOOK = -5;
		public static final int AIM = -6;
		public static final int YAHOO = -7;
		public static final int ICQ = -8;
		public static final int JABBER = -9;
		public static final int GADU_GADU = -10;
	}
	
	private static class SNS_Int {
		public static final int DEFAULT = -7;
		public static final int XINLANG = -1;
		public static final int TWITTER = -2;
		public static final int FACEBOOK = -3;
		public static final int FLICKR = -4;
		public static final int LINKEDLN = -5;
		public static final int MYSPACE = -6;
	}
	
	/** common */
	private static class PhoneType_Comm {
		/**
		 * The Comm values are a separate positive numbering and are not in the same order as the
		 * local codes. For example, JOB is 3 while MOBILE is 2. getPhoneType is the only
		 * translation between the two numberings.
		 */
		public static final int HOME = 1;
		public static final int JOB = 3;
		public static final int MOBILE = 2;
		public static final int MAIN = 12;
		public static final int HOME_FAX = 5;
		public static final int JOB_FAX = 4;
		public static final int PAGER = 6;
		public static final int OTHER = 7;
	}
	
	private static class EmailType_Comm {
		public static final int HOME = 1;
		public static final int JOB = 2;
		public static final int OTHER = 3;
	}
	
	private static class URLType_Comm {
		public static final int HOME = 1;
		public static final int HOUSE = 4;
		public static final int JOB = 5;
		public static final int OTHER = 7;
	}
	
	private static class AddressType_Comm {
		public static final int HOME = 1;
		public static final int JOB = 2;
		public static final int OTHER = 3;
	}
	
	private static class DateType_Comm {
		public static final int YEAR = 1;
		public static final int OTHER = 2;
	}
	
	private static class Message_Comm {
		/**
		 * Message_Comm has entries for only eight of the ten local services, which is why
		 * getMessageType returns -1 for Facebook and Gadu-Gadu.
		 */
		public static final int AIM = 0;
		public static final int MSN = 1;
		public static final int YAHOO = 2;
		public static final int SKYPE = 3;
		public static final int QQ = 4;
		public static final int GOOGLETALK = 5;
		public static final int ICQ = 6;
		public static final int JABBER = 7;
	}

}
