/*
 * Keeps app settings in one private SharedPreferences file through a lazily created singleton,
 * with typed getter and setter pairs for flags, counters, user identity, VIP state and group
 * lists. Each setter opens an editor, writes one key and commits at once. Each getter returns its
 * own default when the key is absent. Group lists are stored as one string with ';' after every
 * item and split apart again on read. getUpdate is the only getter that also writes: it bumps a
 * counter on every call.
 */
package com.lorvilio.foxcard.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;

public class SessionManager {
	/**
	 * Created on the first getInstance call. The Context given then is kept for the process
	 * lifetime, and the Context passed on any later call is ignored.
	 */
	private static SessionManager instance;
	private Context mContext;
	/**
	 * Read only once, when the constructor opens settings; changing this public field afterwards
	 * does not switch files.
	 */
	public String PREFS_NAME="foxcard.info";
	public SharedPreferences settings;

	private SessionManager(Context mCotext) {
		this.mContext = mCotext;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		settings = mContext.getSharedPreferences(PREFS_NAME, 0);
	}

	/**
	 * Every caller gets the same object, so all of them read and write the same preferences file.
	 */
	public static SessionManager getInstance(Context mContext) {
		if (instance == null) {
			instance = new SessionManager(mContext);
		}
		return instance;
	}

	public boolean hasWelcome(){
		return settings.getBoolean("HASWELCOME", false);
	}
	public void setWelcome(){
		Editor editor= settings.edit();
		editor.putBoolean("HASWELCOME", true);
		// commit writes to storage on the calling thread before returning; every setter below uses
		// the same edit, put, commit sequence for a single key.
		editor.commit();
	}

	public String getFile(){
		// Falls back to the literal "file" rather than an empty string when nothing was saved.
		return settings.getString("FILE", "file");
	}
	public void setFile(String fileName){
		Editor editor= settings.edit();
		editor.putString("FILE", fileName);
		editor.commit();
	}
	public String getSort(){
		return settings.getString("SORT", "");
	}
	public void setSort(String sort){
		Editor editor= settings.edit();
		editor.putString("SORT", sort);
		editor.commit();
	}
	public String getFlashModel(){
		return settings.getString("FLASHMODEL", "");
	}
	public void setFlashModel(String sort){
		Editor editor= settings.edit();
		editor.putString("FLASHMODEL", sort);
		editor.commit();
	}
	public String getADID(){
		return settings.getString("ADID", "");
	}
	public void setADID(String sort){
		Editor editor= settings.edit();
		editor.putString("ADID", sort);
		editor.commit();
	}
	public int getSaveCount(){
		return settings.getInt("SAVECOUNT", 0);
	}
	public void setSaveCount(int count){
		Editor editor= settings.edit();
		editor.putInt("SAVECOUNT", count);
		editor.commit();
	}
	public int getSaveTime(){
		return settings.getInt("SAVETIME", 0);
	}
	public void setSaveTime(int count){
		Editor editor= settings.edit();
		editor.putInt("SAVETIME", count);
		editor.commit();
	}

	public int getshowMarkNum(){
		return settings.getInt("SHOWMARKNUM", 0);
	}
	public void setshowMarkNum(int count){
		Editor editor= settings.edit();
		editor.putInt("SHOWMARKNUM", count);
		editor.commit();
	}
	public boolean getAntishake(){
		// Defaults to true, so anti-shake is on until something turns it off.
		return settings.getBoolean("ANTISHAKE", true);
	}
	public void setAntishake(boolean isAntishake){
		Editor editor= settings.edit();
		editor.putBoolean("ANTISHAKE", isAntishake);
		editor.commit();
	}
	/**
	 * Counts calls and returns true when the stored count is a multiple of three. Stored 0 returns
	 * true and saves 1; stored 1 and 2 return false; stored 3 returns true again. So it is true on
	 * the first call and on every third call after that.
	 */
	public boolean getUpdate(){
		int isupdate = settings.getInt("ISUPDATE", 0);
		boolean doupdate=false;
		if(0==isupdate%3){
			doupdate=true;
		}
		setUpdate(isupdate+ 1);
		return doupdate;
	}
	public void setUpdate(int isupdate){
		Editor editor= settings.edit();
		editor.putInt("ISUPDATE", isupdate);
		editor.commit();
	}
	public int getLanguage(){
		return settings.getInt("LANGUAGE", 0);
	}
	public void setLanguage(int language){
		Editor editor= settings.edit();
		editor.putInt("LANGUAGE", language);
		editor.commit();
	}
	public int getRECLanguage(){
		// Defaults to 1, unlike LANGUAGE, which defaults to 0.
		return settings.getInt("RECLANGUAGE", 1);
	}
	public void setRECLanguage(int language){
		Editor editor= settings.edit();
		editor.putInt("RECLANGUAGE", language);
		editor.commit();
	}
	public boolean getMark(){
		return settings.getBoolean("SHOWMARKVIEW", false);
	}
	public void setMark(boolean language){
		Editor editor= settings.edit();
		editor.putBoolean("SHOWMARKVIEW", language);
		editor.commit();
	}
	public int getShowMode(){
		return settings.getInt("SHOWMODE", 0);
	}
	public void setShowMode(int mode){
		Editor editor= settings.edit();
		editor.putInt("SHOWMODE", mode);
		editor.commit();
	}
	public int getSeaechMode(){
		return settings.getInt("SEARCHMODE", 0);
	}
	public void setSeaechMode(int mode){
		Editor editor= settings.edit();
		editor.putInt("SEARCHMODE", mode);
		editor.commit();
	}
	public boolean getSaveToSystem(){
		return settings.getBoolean("SAVE_TO_SYSTEM", false);
	}
	public void setSaveToSystem(boolean saveToSystem){
		Editor editor= settings.edit();
		editor.putBoolean("SAVE_TO_SYSTEM", saveToSystem);
		editor.commit();
	}
	/**
	 * Parses the ';'-terminated string written by setSaveGroup. For "a;b;", the first and last ';'
	 * differ, so "a" is taken and "b;" remains. Now they match, so "b" is added, giving [a, b]. A
	 * string with no ';', including the empty default, gives an empty list. Text after the final
	 * ';' is dropped, so "a;b" gives [a]. Empty segments are kept, so "a;;" gives ["a", ""].
	 */
	public ArrayList<String> getSaveGroup() {
		String groupName = settings.getString("SAVE_GROUP", "");
		 ArrayList<String> groups = new ArrayList<String>(); 
		 if (groupName.contains(";"))
		 {
			 while (groupName.indexOf(";")!=groupName.lastIndexOf(";")) 
			 {
				String group = groupName.substring(0, groupName.indexOf(";"));
				groups.add(group);
				groupName = groupName.substring(groupName.indexOf(";")+1);
			 }
			String group = groupName.substring(0, groupName.indexOf(";"));
			groups.add(group);
			
		 }
		return groups;

	}
	/**
	 * Appends ';' after every item, so [a, b] is stored as "a;b;" and an empty list as "". An item
	 * that itself contains ';' comes back as two items when read.
	 */
	public void setSaveGroup(ArrayList<String> groups){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groups.size(); i++) {
			sb.append(groups.get(i)+";");
		}
		Editor editor = settings.edit();
		editor.putString("SAVE_GROUP", sb.toString());
		editor.commit();
	}
	/**
	 * Same parsing as getSaveGroup, but under a key chosen by the caller. That key shares one
	 * namespace with the fixed keys in this class.
	 */
	public ArrayList<String> getSaveInSysGroup(String id) {

		String groupName = settings.getString(id, "");
		 ArrayList<String> groups = new ArrayList<String>(); 
		 if (groupName.contains(";"))
		 {
			 while (groupName.indexOf(";")!=groupName.lastIndexOf(";")) 
			 {
				String group = groupName.substring(0, groupName.indexOf(";"));
				groups.add(group);
				groupName = groupName.substring(groupName.indexOf(";")+1);
			 }
			String group = groupName.substring(0, groupName.indexOf(";"));
			groups.add(group);
			
		 }
		return groups;
	
	}
	public void setSaveInSysGroup(String id,ArrayList<String> groups){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groups.size(); i++) {
			sb.append(groups.get(i)+";");
		}
		Editor editor = settings.edit();
		editor.putString(id, sb.toString());
		editor.commit();
	}
	/**
	 * Each segment goes through Integer.parseInt, so an empty or non-numeric segment throws
	 * NumberFormatException instead of being skipped.
	 */
	public ArrayList<Integer> getSaveInContactGroup(String id) {

		String groupName = settings.getString(id, "");
		 ArrayList<Integer> groups = new ArrayList<Integer>(); 
		 if (groupName.contains(";"))
		 {
			 while (groupName.indexOf(";")!=groupName.lastIndexOf(";")) 
			 {
				String group = groupName.substring(0, groupName.indexOf(";"));
				groups.add(Integer.parseInt(group));
				groupName = groupName.substring(groupName.indexOf(";")+1);
			 }
			String group = groupName.substring(0, groupName.indexOf(";"));
			groups.add(Integer.parseInt(group));
			
		 }
		return groups;
	
	}
	/**
	 * Each Integer is written in decimal followed by ';', so [3, 12] is stored as "3;12;" and
	 * getSaveInContactGroup can read it back.
	 */
	public void setSaveInContactGroup(String id,ArrayList<Integer> groups){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groups.size(); i++) {
			sb.append(groups.get(i)+";");
		}
		Editor editor = settings.edit();
		editor.putString(id, sb.toString());
		editor.commit();
	}
	/**
	 * Reads a boolean under a caller-chosen key. SharedPreferences.getBoolean throws
	 * ClassCastException if that key holds one of the string group lists, so callers must keep
	 * these ids separate.
	 */
	public boolean getSaveInSystem(String id){
		return settings.getBoolean(id, false);
	}
	public void setSaveInSystem(String id,boolean saveToSystem){
		Editor editor= settings.edit();
		editor.putBoolean(id, saveToSystem);
		editor.commit();
	}
	public int getIsVip(){
		return settings.getInt("Is_Vip", 0);
	}
	public void setIsVip(int vip){
		Editor editor= settings.edit();
		editor.putInt("Is_Vip", vip);
		editor.commit();
	}
	public String getVipTime(){
		return settings.getString("Vip_Time", "");
	}
	public void setVipTime(String VipTime){
		Editor editor= settings.edit();
		editor.putString("Vip_Time", VipTime);
		editor.commit();
	}
	public int getNoVipNumber(){
		return settings.getInt("Vip_Number", 0);
	}
	public void setNoVipNumber(int Number){
		Editor editor= settings.edit();
		editor.putInt("Vip_Number", Number);
		editor.commit();
	}
	public String getNoVipNumberTime(){
		return settings.getString("Vip_Number_Time", "");
	}
	public void setNoVipNumberTime(String VipTime){
		Editor editor= settings.edit();
		editor.putString("Vip_Number_Time", VipTime);
		editor.commit();
	}
	public int getNoVipNumberSecond(){
		return settings.getInt("Vip_Number_Second", 0);
	}
	public void setNoVipNumberSecond(int Number){
		Editor editor= settings.edit();
		editor.putInt("Vip_Number_Second", Number);
		editor.commit();
	}
	public String getUserID(){
		return settings.getString("USER_ID", "");
	}
	public void setUserID(String userID){
		Editor editor= settings.edit();
		editor.putString("USER_ID", userID);
		editor.commit();
	}
	public String getLastUserID(){
		return settings.getString("LAST_USER_ID", "");
	}
	public void setLastUserID(String userID){
		Editor editor= settings.edit();
		editor.putString("LAST_USER_ID", userID);
		editor.commit();
	}
	public String getUserName(){
		return settings.getString("USER_NAME", "");
	}
	public void setUserName(String userName){
		Editor editor= settings.edit();
		editor.putString("USER_NAME", userName);
		editor.commit();
	}
	public String getInstallID(){
		return settings.getString("INSTALL_ID", "");
	}
	public void setInstallID(String id){
		Editor editor= settings.edit();
		editor.putString("INSTALL_ID", id);
		editor.commit();
	}
	public String getTimeStamp(){
		return settings.getString("LAST_TIME_STAMP", "");
	}
	public void setTimeStamp(String t){
		Editor editor= settings.edit();
		editor.putString("LAST_TIME_STAMP", t);
		editor.commit();
	}
	public boolean hasUpdataDB() {
		// Defaults to true, so a fresh install reports that a database update is pending until it
		// is cleared.
		return settings.getBoolean("DB_UPDATA", true);
	}
	public void setUpdataDB(boolean mupdataDB) {
		Editor editor= settings.edit();
		editor.putBoolean("DB_UPDATA", mupdataDB);
		editor.commit();
	}
	public boolean hasIS_NEEDINIT() {
		// Defaults to true, so initialization is treated as needed until setIS_NEEDINIT(false) is
		// saved.
		return settings.getBoolean("IS_NEEDINIT", true);
	}
	public void setIS_NEEDINIT(boolean isForceCheckin) {
		Editor editor= settings.edit();
		editor.putBoolean("IS_NEEDINIT", isForceCheckin);
		editor.commit();
	}
	public boolean getIS_NEED_SYNC() {
		// Defaults to true, like the two flags above, so a sync is requested before anything has
		// ever been stored.
		return settings.getBoolean("IS_NEED_SYNC", true);
	}
	public void setIS_NEED_SYNC(boolean isNeedSync) {
		Editor editor= settings.edit();
		editor.putBoolean("IS_NEED_SYNC", isNeedSync);
		editor.commit();
	}

	/**
	 * The caller supplies the fallback value, which is returned unchanged when no registration
	 * time was saved.
	 */
	public long getLastRegistTime(long l) {
		return settings.getLong("LAST_REG_TIME", l);
	}
	public void setLastRegistTime(long lastRegistTime) {
		Editor editor= settings.edit();
		editor.putLong("LAST_REG_TIME", lastRegistTime);
		editor.commit();
	}
	public String getRegistCount() {
		// The count is kept as a string with default "0", so callers parse and format it
		// themselves.
		return settings.getString("REG_COUNT", "0");
	}
	public void setRegistCount(String registCount) {
		Editor editor= settings.edit();
		editor.putString("REG_COUNT", registCount);
		editor.commit();
	}

	public boolean getAutoSync(){
		return settings.getBoolean("ISAUTOSYNC", false);
	}
	public void setAutoSync(boolean isSync){
		Editor editor= settings.edit();
		editor.putBoolean("ISAUTOSYNC", isSync);
		editor.commit();
	}

	public boolean getpolicy(){
		// Defaults to false until setpolicy saves true; the permission flag below follows the same
		// rule.
		return settings.getBoolean("show_privacy_policy", false);
	}
	public void setpolicy(boolean isSync){
		Editor editor= settings.edit();
		editor.putBoolean("show_privacy_policy", isSync);
		editor.commit();
	}

	public boolean getpermiss(){
		return settings.getBoolean("show_permiss", false);
	}
	public void setpermiss(boolean isSync){
		Editor editor= settings.edit();
		editor.putBoolean("show_permiss", isSync);
		editor.commit();
	}

}
