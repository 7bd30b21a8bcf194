/*
 * Keeps the app's login, user, order and push-message values in one private SharedPreferences file
 * named imconfig, reached through a single lazily built instance. getInstance creates that
 * instance on the first call from whatever Context is passed, and later calls return the same
 * object, ignoring their argument. The constructor opens the preferences and one Editor that every
 * setter reuses. Each setter puts one value and calls commit, which writes to storage
 * synchronously before returning. Getters read straight from the preferences and return a default,
 * mostly null, when the key was never written.
 */
package com.fs.vizsky.callplane.user.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor is obtained in the constructor but committed only inside the setters, which the lint
 * check would otherwise report.
 */
@SuppressLint("CommitPrefEdits")
public class Preferences {
    private static Preferences instance = null;
    private SharedPreferences mPref;
    /**
     * Shared by all setters; because each one commits right after its put, no pending change is
     * left between calls.
     */
    private SharedPreferences.Editor mEditor;
    
    private Preferences(Context context){
        mPref = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }
    
    /**
     * synchronized so two threads making the first call together cannot build two instances; only
     * the first call's Context is used to open the file.
     */
    public static synchronized Preferences getInstance(Context context){
        if(instance == null ){
            instance = new Preferences(context);
        }
        return instance;
    }
    
    public void setPhoneNumber(String phonenumber){
        mEditor.putString("phoneNumber", phonenumber);
        mEditor.commit();
    }
    
    public String getPhoneNumber(){
        // Returns null when no number has been saved.
        return mPref.getString("phoneNumber", null);
    }
    
    public void setPwd(String pwd){
        mEditor.putString("password", pwd);
        mEditor.commit();
    }
    public String getPwd(){
        return mPref.getString("password", null);
	}
	
	public void setUserId(String userId){
        mEditor.putString("userId", userId);
        mEditor.commit();
    }
    public String getUserId(){
        return mPref.getString("userId", null);
    }
    
    public void setUserName(String userName){
    	mEditor.putString("userName", userName);
    	mEditor.commit();
    }
    public String getUserName(){
    	return mPref.getString("userName", null);
    }

	/**
	 * 存储等级
	 * @param fsLevel
	 */
	public void setFsLevel(String fsLevel) {
		mEditor.putString("fsLevel", fsLevel);
		mEditor.commit();
	}

	public String getFsLevel() {
		return mPref.getString("fsLevel", null);
	}

	public void setFsSkill(String skill) {
		mEditor.putString("fsSkill", skill);
		mEditor.commit();
	}


	public String getFsSkill() {
		return mPref.getString("fsSkill", null);
	}

	/**
	 * setPushMsg writes under msgid and setPushExtra under msgid + "_extra", so a message keeps
	 * both its text and its extra.
	 */
	public void setPushMsg(String msgid,String msgtxt){
	    // The message id itself is the key, so these entries share one namespace with the fixed
	    // keys in this file.
	    mEditor.putString(msgid, msgtxt);
	    mEditor.commit();
	}
	public String getPushMsg(String msgid){
	   return mPref.getString(msgid, null);
	}
	
	public void setPushExtra(String msgid,String extra){
        mEditor.putString(msgid + "_extra", extra);
        mEditor.commit();
    }
    public String getPushExtra(String msgid){
       return mPref.getString(msgid + "_extra", null);
    }
	
	public void setIsLogin(boolean isLogin){
	    mEditor.putBoolean("isLogin", isLogin);
	    mEditor.commit();
	}
	public boolean getIsLogin() {
		return mPref.getBoolean("isLogin", false);
	}
	
	public void setIsCall(boolean isCall) {
		mEditor.putBoolean("isCall", isCall);
		mEditor.commit();
	}
	public boolean IsCall() {
		return mPref.getBoolean("isCall", false);
	}
	
	public void setNotificationID(int notifyId){
	    // The id is stored under its own decimal text. setNotificationID(7) writes key "7" with
	    // value 7, and getNotificationID("7") then returns 7, or 0 for an id never stored.
	    mEditor.putInt(String.valueOf(notifyId), notifyId);
	    mEditor.commit();
	}
	public int getNotificationID(String notifyId){
	   return mPref.getInt(notifyId, 0);
	}
	public void setPort(String name, String time) {
		// name is used directly as the key and time as the stored value.
		mEditor.putString(name, time);
		mEditor.commit();
	}
	public String getPort(String name) {
		return mPref.getString(name, null);
	}
	public void setReceiveOrder(String orderNumber,boolean isRece){
		// Each order number is its own boolean key, and an order never recorded reads as false.
		mEditor.putBoolean(orderNumber, isRece);
		mEditor.commit();
	}
	public boolean getReceiveOrder(String orderNumber){
		return mPref.getBoolean(orderNumber, false);
	}
	public void setSaveTag(String status,String tags){
		// The status string is the key, so each status keeps its own tags entry.
		mEditor.putString(status, tags);
		mEditor.commit();
	}
	public String getSaveTag(String status){
		return mPref.getString(status,null);
	}
	
	public void setOrderPos(int pos ){
	    mEditor.putInt("orderposition", pos);
	    mEditor.commit();
	}
	public int getOrderPos(){
	    // -1 means no position has been saved.
	    return mPref.getInt("orderposition", -1);
	}

	public void setOrderId(String orderId){
		mEditor.putString("orderId",orderId);
		mEditor.commit();
	}
	public String getOrderId(){
		return mPref.getString("orderId", null);
	}
	
	public void setFeiShouName(String name){
	   mEditor.putString("feisshouname", name);
	   mEditor.commit();
	}
	public String getFeiShouName(){
	   return mPref.getString("feisshouname", null);
	}
	
	public void setFeiShouStudio(String studioname){
	    mEditor.putString("feisshoustudio", studioname);
	    mEditor.commit();
	}
	public String getFeiShouStudio(){
	    return mPref.getString("feisshoustudio", null);
	}
	
	public void setFeiShouId(String feishouid){
        mEditor.putString("feishouId", feishouid);
        mEditor.commit();
    }
    public String getFeiShouId(){
        return mPref.getString("feishouId", null);
    }
    
    public void setFeiShouAddress(String address){
        mEditor.putString("feishouAddress", address);
        mEditor.commit();
    }
    public String getFeiShouAddress(){
        return mPref.getString("feishouAddress", null);
    }
    
    public void setFeiShouNumber(String number){
        mEditor.putString("feishouNumber", number);
        mEditor.commit();
    }
    public String getFeiShouNumber(){
        return mPref.getString("feishouNumber", null);
    }
    
    public void setFeiShouLevel(String level){
        mEditor.putString("feishouLevel", level);
        mEditor.commit();
    }
    public String getFeiShouLevel(){
        return mPref.getString("feishouLevel", null);
    }
    
    public void setFeiShouTel(String tel){
        mEditor.putString("feishouTel", tel);
        mEditor.commit();
    }
    public String getFeiShouTel(){
        return mPref.getString("feishouTel", null);
    }
    
    public void setIdentity(String identity){
        mEditor.putString("identity", identity);
        mEditor.commit();
    }
    public String getIdentity(){
        return mPref.getString("identity", null);
    }

	public void setIndex(String index){
		mEditor.putString("orderIndex",index);
		mEditor.commit();
	}
	public String getIndex(){
		// Unlike most getters here, the default is the string "0" rather than null.
		return mPref.getString("orderIndex","0");
	}

	public void setContractUrl(String contractUrl){
		mEditor.putString("contractUrl",contractUrl);
		mEditor.commit();
	}
	public String getContractUrl(){
		return mPref.getString("contractUrl",null);
	}
	public void setLoginMsg(String loginMsg){
		mEditor.putString("loginMsg",loginMsg);
		mEditor.commit();
	}
	public String getLoginMsg(){
		return mPref.getString("loginMsg",null);
	}
	
	public void setIsNav(boolean isNav){
        mEditor.putBoolean("isNav", isNav);
        mEditor.commit();
    }
    public boolean getIsNav() {
        return mPref.getBoolean("isNav", false);
    }

	public void setCode(String code){
		mEditor.putString("code",code);
		mEditor.commit();
	}
	public String getCode(){
		return mPref.getString("code",null);
	}

	public void setStatusCode(String code){
		// Stored under the key orderstatus, which getStatusCode reads back.
		mEditor.putString("orderstatus",code);
		mEditor.commit();
	}
	public String getStatusCode(){
		return mPref.getString("orderstatus",null);
	}
	
	public void setURL(String url){
        mEditor.putString("url",url);
        mEditor.commit();
    }
    public String getURL(){
        // Defaults to an empty string rather than null, so callers get "" before any URL is saved.
        return mPref.getString("url","");
    }

}
