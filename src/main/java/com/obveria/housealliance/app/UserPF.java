/*
 * Wraps one private SharedPreferences file named USER that holds the user's id, login flag,
 * profile fields, session values and app version, plus three search-history lists. Most values
 * have a save method that writes with commit and a read method that returns a default when the key
 * is absent. The default is "0" for the id, login, listing-type and upload fields, "" for the
 * other strings and 0 for the version. The history lists are stored as JSON array strings: saving
 * appends a value only if it is not already present, reading returns the values in insertion
 * order, and delete removes the whole key. init must be called first, since every other method
 * uses the preferences object it creates.
 */
package com.obveria.housealliance.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The keys below name entries in that file. Renaming one makes values saved under the old name
 * unreachable.
 */
public class UserPF {
	/** 用户的数据库 */
	private static final String DATABASE_NAME = "USER";
	/** 用户的id */
	private static final String USER_ID = "USER_ID";
	/** 用户是否登录 */
	private static final String IS_LOGIN = "IS_LOGIN";
	/** 是房源还是二手？ */
	private static final String IS_ERSHOU = "IS_ERSHOU";
	/**sessio*/
	private static final String SESSION_KEY="SESSION_KEY";
	/** 记录程序的版本号 */
	private static final String APP_VERSION = "APP_VERSION";
	/**用户的ID*/
	private static final String USERID = "USERID";
	/**用户的名字*/
	private static final String YZ_NAME = "YZ_NAME";
	/**名字*/
	private static final String YZ_PNAME = "YZ_PNAME";
	/**地址*/
	private static final String YZ_ADDRESS = "YZ_ADDRESS";
	/**二代身份证照*/
	private static final String YZ_CARD = "YZ_CARD";
	/**联系人*/
	private static final String CAT_CONTACTS = "CAT_CONTACTS";
	/**联系电话*/
	private static final String YZ_HTEL = "YZ_HTEL";
	/**用户的头像地址*/
	private static final String YZ_IMG = "YZ_IMG";
	/**用户保存手机*/
	private static final String YZ_TEL = "YZ_TEL";
	/**用户密码*/
	private static final String YZ_PASS = "YZ_PASS";
	/**用户的sid*/
	private static final String YZ_SID = "YZ_SID";
	/**保存搜索的历史*/
	private static final String SEARCH_HISTORY = "SEARCH_HISTORY";
	/**保存历史路径*/
	private static final String PATH_SEARCH_HISTORY = "PATH_SEARCH_HISTORY";
	/**保存订阅最新房源,二手房源的搜索关键字*/
	private static final String SEARCH_BOOK_HISTORY = "SEARCH_BOOK_HISTORY";
	/**上传图片*/
	private static final String YZ_UPLOAD_PIC = "yz_upload_pic";
	/**第二个电话*/
	private static final String YZ_TEL_TWO = "YZ_TEL_TWO";
	

	/**
	 * This is null until init runs, so any save or read before that throws a NullPointerException.
	 */
	private SharedPreferences sharedPreferences;

	public void init(Context context) {
		this.sharedPreferences = context.getSharedPreferences(DATABASE_NAME,
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 存储用户的ID
	 * @param value
	 */
	public void saveUserId(String value){
		// commit writes synchronously and returns whether it succeeded. The result is ignored here
		// and in the other save methods.
		sharedPreferences.edit().putString(USER_ID, value).commit();
	}
	/**
	 * 读取用户的ID
	 * @return
	 */
	public String readUserId(){
		// USER_ID is separate from USERID below. The two can hold different ids, and each reads
		// "0" when never saved.
		return sharedPreferences.getString(USER_ID, "0");
	}
	/**
	 * 保存APP的版本号
	 * @param version
	 */
	public void saveAppVersion(int version) {
		sharedPreferences.edit().putInt(APP_VERSION, version).commit();
	}

	/**
	 * 读取APP的版本号
	 * @return
	 */
	public int readAppVersion() {
		// Returns 0 when no version has been saved yet.
		return sharedPreferences.getInt(APP_VERSION, 0);
	}

	/**
	 * 保存用户是否登录
	 * @param isLogin
	 */
	public void saveIsLogin(String isLogin) {
		sharedPreferences.edit().putString(IS_LOGIN, isLogin).commit();
	}

	/**
	 * 读取用户是否登录
	 * @return
	 */
	public String readIsLogin() {
		// The flag is a string and reads "0" until saveIsLogin stores something else.
		return sharedPreferences.getString(IS_LOGIN, "0");
	}  
	/**
	 * 保存是房源还是二手
	 * @param isErshou
	 */
	public void saveIsErshou(String isErshou) {
		sharedPreferences.edit().putString(IS_ERSHOU, isErshou).commit();
	}

	/**
	 * 读取房源还是二手(1二手 0/else房源)
	 * @return
	 */
	public String readIsErshou() {
		return sharedPreferences.getString(IS_ERSHOU, "0");
	}
	
	/**
	 * 保存用户的ID
	 * @param id
	 */
	public void saveUserID(String id) {
		sharedPreferences.edit().putString(USERID, id).commit();
	}

	/**
	 * 读取用户的ID
	 * @return
	 */
	public String readUserID() {
		return sharedPreferences.getString(USERID, "0");
	}
	/**
	 * 保存上传图片
	 * @param value
	 */
	public void saveUploadPic(String value) {
		sharedPreferences.edit().putString(YZ_UPLOAD_PIC, value).commit();
	}

	/**
	 * 读取上传图片
	 * @return
	 */
	public String readUploadPic() {
		// Unlike the other profile strings, the default here is "0" rather than "".
		return sharedPreferences.getString(YZ_UPLOAD_PIC, "0");
	}
	/**
	 * 保存用户的名字
	 * @param yz_name
	 */
	public void saveUserYz_name(String yz_name) {
		sharedPreferences.edit().putString(YZ_NAME, yz_name).commit();
	}

	/**
	 * 读取用户的名字
	 * @return
	 */
	public String readUserYz_name() {
		return sharedPreferences.getString(YZ_NAME, "");
	}
	
	/**
	 * 保存用户的地址
	 * @param address
	 */
	public void saveUserYz_Address(String address) {
		sharedPreferences.edit().putString(YZ_ADDRESS, address).commit();
	}

	/**
	 * 读取用户的地址
	 * @return
	 */
	public String readUserYz_Address() {
		return sharedPreferences.getString(YZ_ADDRESS, "");
	}
	/**
	 * 保存名字
	 * @param value
	 */
	public void saveUserP_name(String value) {
		sharedPreferences.edit().putString(YZ_PNAME, value).commit();
	}

	/**
	 * 读取名字
	 * @return
	 */
	public String readUserP_name() {
		return sharedPreferences.getString(YZ_PNAME, "");
	}
	
	/**
	 * 保存二代身份证照
	 * @param value
	 */
	public void saveYz_card(String value) {
		sharedPreferences.edit().putString(YZ_CARD, value).commit();
	}

	/**
	 * 读取二代身份证照
	 * @return
	 */
	public String readYz_card() {
		return sharedPreferences.getString(YZ_CARD, "");
	}
	
	/**
	 * 联系人
	 * @param value
	 */
	public void saveCat_contacts(String value) {
		sharedPreferences.edit().putString(CAT_CONTACTS, value).commit();
	}

	/**
	 * 联系人
	 * @return
	 */
	public String readCat_contacts() {
		return sharedPreferences.getString(CAT_CONTACTS, "");
	}
	
	
	/**
	 * 联系电话
	 * @param value
	 */
	public void saveYz_htel(String value) {
		sharedPreferences.edit().putString(YZ_HTEL, value).commit();
	}

	/**
	 * 联系电话
	 * @return
	 */
	public String readYz_htel() {
		return sharedPreferences.getString(YZ_HTEL, "");
	}
	
	
	/**
	 * 用户的头像地址
	 * @param value
	 */
	public void saveYz_img(String value) {
		sharedPreferences.edit().putString(YZ_IMG, value).commit();
	}

	/**
	 * 用户的头像
	 * @return
	 */
	public String readYz_img() {
		return sharedPreferences.getString(YZ_IMG, "");
	}
	
	
	/**
	 * 用户的手机
	 * @param value
	 */
	public void saveYz_tel(String value) {
		sharedPreferences.edit().putString(YZ_TEL, value).commit();
	}

	/**
	 * 用户的手机
	 * @return
	 */
	public String readYz_tel() {
		return sharedPreferences.getString(YZ_TEL, "");
	}
	
	
	/**
	 * 用户的密码：不存于设备，只清除以前存下的
	 * @param value
	 */
	public void saveYz_pass(String value) {
		sharedPreferences.edit().remove(YZ_PASS).commit();
	}

	/**
	 * 用户的密码
	 * @return
	 */
	public String readYz_pass() {
		// Because saveYz_pass removes this key, this returns "" after any call to it.
		return sharedPreferences.getString(YZ_PASS, "");
	}
	
	/**
	 * 用户的SID
	 * @param value
	 */
	public void saveSid(String value) {
		sharedPreferences.edit().putString(YZ_SID, value).commit();
	}

	/**
	 * 用户的SID
	 * @return
	 */
	public String readSid() {
		return sharedPreferences.getString(YZ_SID, "");
	}
	
	/**
	 * 保存历史
	 * @param value
	 */
	public void saveSearchHistory(String value){
		// Example: with ["a"] stored, saving "b" writes ["a","b"], while saving "a" again leaves
		// the entry untouched. The list is never trimmed, so it grows by one for each new value.
		if(testContain(value)){
			JSONArray json=optHistoryJSON();
			json.put(value);
			sharedPreferences.edit().putString(SEARCH_HISTORY, json.toString()).commit();
		}
	}
	/**
	 * 读取历史
	 * @return
	 */
	public List<String> readSearchHistory(){
		List<String> values=new ArrayList<String>();
		JSONArray json=optHistoryJSON();
		for(int i=0;i<json.length();i++){
			// optString turns any non-string element into its string form instead of failing.
			values.add(json.optString(i));
		}
		return values;
	}
	/**关键字不存在时返回true*/
	private boolean testContain(String content){
		JSONArray json;
		String data=sharedPreferences.getString(SEARCH_HISTORY, "");
		boolean flag=true;
		try {
			// An absent or empty entry means nothing can match.
			if(data.equals(""))return flag=true;
			 json=new JSONArray(data);
			for(int i=0;i < json.length();i++){
				// Matching is exact and case-sensitive, and content must not be null because
				// equals is called on it. The loop keeps going after a match, but flag only ever
				// changes to false.
				if(content.equals(json.get(i)))flag=false;
			}
		} catch (JSONException e) {
			 // Unparseable stored text leaves flag true, so the value is saved. optHistoryJSON
			 // then also yields an empty array, so the old text is replaced by a one-element
			 // array.
			 json=new JSONArray();
		}
		
		return flag;
	}
	
	private JSONArray optHistoryJSON(){
		JSONArray json;
		try {
			String str=sharedPreferences.getString(SEARCH_HISTORY, "");
			// Returning early avoids parsing "", which the JSONArray constructor rejects with a
			// JSONException.
			if(str.equals("")) return new JSONArray();
			json = new JSONArray(str);
		} catch (JSONException e) {
			 json=new JSONArray();
		}
		return json;
	}
	/**
	 * 删除历史
	 */
	public UserPF deleteHistory(){
		sharedPreferences.edit().remove(SEARCH_HISTORY).commit();
		// Returns this so calls can be chained.
		return this;
	}
	
	/**
	 * 保存订阅的搜索关键字
	 * @param value
	 */
	public void saveSearchBookHistory(String value){
		// Uses the same duplicate check and append as saveSearchHistory, but on
		// SEARCH_BOOK_HISTORY.
		if(testBookContain(value)){
			JSONArray json=optBookHistoryJSON();
			json.put(value);
			sharedPreferences.edit().putString(SEARCH_BOOK_HISTORY, json.toString()).commit();
		}
	}
	/**
	 * 读取订阅的搜索关键字
	 * @return
	 */
	public List<String> readSearchBookHistory(){
		List<String> values=new ArrayList<String>();
		JSONArray json=optBookHistoryJSON();
		for(int i=0;i<json.length();i++){
			values.add(json.optString(i));
		}
		return values;
	}
	/**读取订阅关键字的JSON数组*/
	private JSONArray optBookHistoryJSON(){
		JSONArray json;
		try {
			String str=sharedPreferences.getString(SEARCH_BOOK_HISTORY, "");
			if(str.equals("")) return new JSONArray();
			json = new JSONArray(str);
		} catch (JSONException e) {
			 json=new JSONArray();
		}
		return json;
	}
	/**关键字不存在时返回true*/
	private boolean testBookContain(String content){
		JSONArray json;
		String data=sharedPreferences.getString(SEARCH_BOOK_HISTORY, "");
		boolean flag=true;
		try {
			if(data.equals(""))return flag=true;
			 json=new JSONArray(data);
			for(int i=0;i < json.length();i++){
				if(content.equals(json.get(i)))flag=false;
			}
		} catch (JSONException e) {
			 json=new JSONArray();
		}
		
		return flag;
	}
	/**
	 * 删除历史
	 */
	public UserPF deleteBookHistory(){
		// Clears only the subscription keywords. SEARCH_HISTORY and PATH_SEARCH_HISTORY stay.
		sharedPreferences.edit().remove(SEARCH_BOOK_HISTORY).commit();
		return this;
	}
	
	
	
	/**
	 * 保存历史路径
	 * @param value
	 */
	public void psaveSearchHistory(String value){
		// The path history follows the same steps under PATH_SEARCH_HISTORY, so a path already in
		// the list is not added twice.
		if(ptestContain(value)){
			JSONArray json=poptHistoryJSON();
			json.put(value);
			sharedPreferences.edit().putString(PATH_SEARCH_HISTORY, json.toString()).commit();
		}
	}
	/**
	 * 读取历史路径
	 * @return
	 */
	public List<String> readpSearchHistory(){
		// Values come back oldest first, in the order they were appended.
		List<String> values=new ArrayList<String>();
		JSONArray json=poptHistoryJSON();
		for(int i=0;i<json.length();i++){
			values.add(json.optString(i));
		}
		return values;
	}
	/**历史路径不存在时返回true*/
	private boolean ptestContain(String content){
		JSONArray json;
		String data=sharedPreferences.getString(PATH_SEARCH_HISTORY, "");
		boolean flag=true;
		try {
			if(data.equals(""))return flag=true;
			 json=new JSONArray(data);
			for(int i=0;i < json.length();i++){
				if(content.equals(json.get(i)))flag=false;
			}
		} catch (JSONException e) {
			 json=new JSONArray();
		}
		
		return flag;
	}
	/**读取历史路径的JSON数组*/
	private JSONArray poptHistoryJSON(){
		JSONArray json;
		try {
			String str=sharedPreferences.getString(PATH_SEARCH_HISTORY, "");
			if(str.equals("")) return new JSONArray();
			json = new JSONArray(str);
		} catch (JSONException e) {
			 json=new JSONArray();
		}
		return json;
	}
	/**
	 * 删除历史路径
	 */
	public UserPF pdeleteHistory(){
		// Removes only the path list.
		sharedPreferences.edit().remove(PATH_SEARCH_HISTORY).commit();
		return this;
	}
	
	
	/**
	 * 用户的第二个号码
	 * @param value
	 */
	public void saveYz_tel_Two(String value) {
		// This number is stored apart from YZ_TEL, so each number keeps its own value.
		sharedPreferences.edit().putString(YZ_TEL_TWO, value).commit();
	}

	/**
	 * 用户的第二个号码
	 * @return
	 */
	public String readYz_tel_Two() {
		return sharedPreferences.getString(YZ_TEL_TWO, "");
	}
	
	
	/**
	 * 保存sessio
	 * @param value
	 */
	public void saveSession_key(String value) {
		// SESSION_KEY is a different entry from the YZ_SID value saved by saveSid.
		sharedPreferences.edit().putString(SESSION_KEY, value).commit();
	}

	/**
	 * 读取sessio
	 * @return
	 */
	public String readSession_key() {
		return sharedPreferences.getString(SESSION_KEY, "");
	}
	
	
}
