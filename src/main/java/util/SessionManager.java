/*
 * Persists the app's session data and UI flags in the private SharedPreferences file named by
 * PREF_NAME, mostly as paired setters and getters over string keys. The constructor opens the file
 * and keeps a single Editor. Every setter puts one or two values on that Editor and calls
 * commit(), so each change is written synchronously before the method returns. Getters read from
 * pref with a fixed default when the key is absent, and several string getters go through
 * getUserDetails, which takes a snapshot of all user keys into a map. getSessionmanager hands out
 * one shared instance, and clearSession wipes the whole file so every getter falls back to its
 * default.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

    // Shared Preferences
    public SharedPreferences pref;
    /**
     * Each constant below is a key into the preferences file; changing a key's string leaves data
     * already stored under the old string unread.
     */
    public static final String KEY_BLOB_ID = "blobId";
    public static final String KEY_ID = "userId";
    public static final String KEY_FIRST_NAME = "userName";
    public static final String KEY_EMAIL = "userEmail";
    /**
     * KEY_PHONE is stored as "userLogin"; setMobileNo writes it, and both getMobileNo and
     * getUserMobileNumber read it.
     */
    public static final String KEY_PHONE = "userLogin";
    public static final String KEY_PROMO_CODE = "promoCode";
    public static final String LOGIN_TYPE = "logintype";
    public static final String KEY_CONTACT_US = "contactUs";
    public static final String KEY_TARGET = "target";
    public static final String KEY_REMAINING = "remaining";
    public static final String KEY_PENDING = "pending";
    public static final String KEY_ACHIEVED = "achieved";
    public static final String KEY_DATE = "date";
    /**
     * PASSWORD and KEY_PASSWORD hold the same string, so both name the one stored entry;
     * setPassword and getPassword use PASSWORD.
     */
    public static final String PASSWORD = "password";
    public static final String KEY_PASSWORD = "password";
    public static final String CURRENT_DATE = "currentDate";
    // Shared preferences file name
    public static final String PREF_NAME = "Facts";

    /**
     * These flag keys are private, so only methods of this class read or write them.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_FIRST_LOGIN = "IsFirstLoggedIn",
            IS_INSTALLED = "IsInstalled";
    private static final String IS_UPDATE_CONTACT = "IsContactUpdate";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFERSH_TOKEN = "refresh_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_FCMID = "fcmid";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_USER_CALLOUT_FIRST_TIME = "usercalloutfirsttime";
    public static final String KEY_TOOLTIPCOUNT = "tooltipcount";

    public static final String KEY_CALLOUTFIRST = "calloutfirst";
    public static final String KEY_ISPAYCALLOUT = "paycallout";
    public static final String KEY_ISUSERCALLOUT = "usercallout";
    public static final String KEY_ISHISTORYCALLOUT = "historycallout";
    public static final String KEY_ISPENDINGCALLOUT = "pendingcallout";
    public static final String KEY_ISBANKCALLOUT = "bankcallout";
    public static final String KEY_ISGSTCALLOUT = "gstcallout";
    public static final String KEY_ISLANGUAGECALLOUT = "languagecallout";
    public static final String KEY_ISSHOWDIALOGUE = "showdialogue";
    public static final String KEY_ISSMSREAD = "smsread";
    public static final String KEY_ISPINENABLED = "pinenabled";
    public static final String KEY_CALLOUTSPROFILECOUNT = "calloutprofilecount";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LOGIN = "islogin";
    public static final String KEY_SIGNUP = "issignup";
    public static final String KEY_PINSETUP = "pinsetup";
    public static final String REFERRAL_ID = "referalId";
    public static final String INVITECODE = "invitecode";
    public static final String SERVER_UPDATE = "serverupdate";
    public static final String SHOW_TIME = "ShowTime";
    public static final String SHOW_CUR_DATE = "ShowCurTime";
    public static final String SHOW_POPUP = "ShowPopup";

    // Constructor
    public SessionManager(Context context) {
        // The context is kept for checkLogin; when the instance comes from getSessionmanager, it
        // is the context passed on the first call.
        this._context = context;
        // Field initializers run before the constructor body, so PRIVATE_MODE is already set here.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // All setters put onto this one Editor, and each commits right after its puts, so no value
        // waits for a later call to be written.
        editor = pref.edit();

    }

    /**
     * Shared instance for getSessionmanager; null until the first call.
     */
    private static SessionManager sessionManager;

    /**
     * Builds the instance on the first call and returns that same object afterwards; the context
     * passed on later calls is ignored.
     */
    public static SessionManager getSessionmanager(Context context) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(context);
        }
        return sessionManager;
    }

    /**
     * Writes the login flag and the first-login flag in one commit, so both land together;
     * setLogin changes only the login flag.
     */
    public void createLoginSession(boolean isfirst_login) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putBoolean(IS_FIRST_LOGIN, isfirst_login);
        editor.commit();
    }

    public void setLogin(boolean loggedin) {
        editor.putBoolean(IS_LOGIN, loggedin);
        editor.commit();
    }
    public void setIsServerUpdate(boolean loggedin) {
        editor.putBoolean(SERVER_UPDATE, loggedin);
        editor.commit();
    }
    public boolean getIsServerUpdate() {
        return pref.getBoolean(SERVER_UPDATE, false);
    }

    /**
     * Both tokens go into a single commit; getAccessToken and getRefreshToken read them back
     * through getUserDetails, and clearSession removes them.
     */
    public void createToken(String access_token, String refresh_token) {
        editor.putString(KEY_ACCESS_TOKEN, access_token);
        editor.putString(KEY_REFERSH_TOKEN, refresh_token);
        editor.commit();
    }

    /**
     * IS_INSTALLED is a separate entry from the "installedStatus" key used by setAppInstalStatus,
     * and the two default differently: false here, true there.
     */
    public void setAppExistence(boolean user_exist) {
        editor.putBoolean(IS_INSTALLED, user_exist);
        editor.commit();
    }
    /**
     * Pin setup and pin enabled are stored under different keys, so setting one leaves the other
     * unchanged.
     */
    public void setIspinSetup(boolean pinsetup) {
        editor.putBoolean(KEY_PINSETUP, pinsetup);
        editor.commit();
    }
    public boolean getIspinEnabled() {
        return pref.getBoolean(KEY_ISPINENABLED, false);
    }
    public void setIsfirstTimeUser(boolean Value) {
        editor.putBoolean(KEY_USER_CALLOUT_FIRST_TIME, Value);
        editor.commit();
    }
    /**
     * Defaults to true, so a fresh install or a cleared session reports a first-time user until
     * setIsfirstTimeUser(false) is committed.
     */
    public boolean getIsfirstTimeUser() {
        return pref.getBoolean(KEY_USER_CALLOUT_FIRST_TIME, true);
    }
    public void setShowTime(boolean Value) {
        editor.putBoolean(SHOW_TIME, Value);
        editor.commit();
    }
    /**
     * Defaults to true, unlike the neighbouring show flags, which default to false.
     */
    public boolean getShowTime() {
        return pref.getBoolean(SHOW_TIME, true);
    }
    public void setShowCurTime(boolean Value) {
        editor.putBoolean(SHOW_CUR_DATE, Value);
        editor.commit();
    }
    public boolean getShowCurTime() {
        return pref.getBoolean(SHOW_CUR_DATE, false);
    }
    public void setShowPopup(boolean Value) {
        editor.putBoolean(SHOW_POPUP, Value);
        editor.commit();
    }
    public boolean getShowPopup() {
        return pref.getBoolean(SHOW_POPUP, false);
    }
    public boolean getIsSmsRead() {
        return pref.getBoolean(KEY_ISSMSREAD, false);
    }
    public void setIspinEnabled(boolean pinEnabled) {
        editor.putBoolean(KEY_ISPINENABLED, pinEnabled);
        editor.commit();
    }
    public void setIsSmsRead(boolean smsRead) {
        editor.putBoolean(KEY_ISSMSREAD, smsRead);
        editor.commit();
    }

    public boolean getIsSignup() {
        return pref.getBoolean(KEY_SIGNUP, false);
    }

    public void setIsSignup(boolean signUP) {
        editor.putBoolean(KEY_SIGNUP, signUP);
        editor.commit();
    }
    public boolean getIspShowDialogue() {
        return pref.getBoolean(KEY_ISSHOWDIALOGUE, false);
    }

    public void setIsShowDialogue(boolean showDialogue) {
        editor.putBoolean(KEY_ISSHOWDIALOGUE, showDialogue);
        editor.commit();
    }

    public boolean getIspinSetup() {
        return pref.getBoolean(KEY_PINSETUP, false);
    }

    public void setIscalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_CALLOUTFIRST, calloutfirst);
        editor.commit();
    }

    public boolean getIscalloutfirst() {
        return pref.getBoolean(KEY_CALLOUTFIRST, false);
    }

    public void setIsBankcalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISBANKCALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsBankcalloutfirst() {
        return pref.getBoolean(KEY_ISBANKCALLOUT, false);
    }

    public void setIsPaycalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISPAYCALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsPaycalloutfirst() {
        return pref.getBoolean(KEY_ISPAYCALLOUT, false);
    }

    public void setIsLanguageoutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISLANGUAGECALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsLanguageoutfirst() {
        return pref.getBoolean(KEY_ISLANGUAGECALLOUT, false);
    }

    public void setIsPendingcalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISPENDINGCALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsPendingcalloutfirst() {
        return pref.getBoolean(KEY_ISPENDINGCALLOUT, false);
    }

    public void setIsHistorycalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISHISTORYCALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsHistorycalloutfirst() {
        return pref.getBoolean(KEY_ISHISTORYCALLOUT, false);
    }

    public void setIsUsercalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISUSERCALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsUsercalloutfirst() {
        return pref.getBoolean(KEY_ISUSERCALLOUT, false);
    }

    public void setIsGstcalloutfirst(boolean calloutfirst) {
        editor.putBoolean(KEY_ISGSTCALLOUT, calloutfirst);
        editor.commit();
    }

    public boolean getIsGstcalloutfirst() {
        return pref.getBoolean(KEY_ISGSTCALLOUT, false);
    }


    public void setLanguage(String language) {
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    /**
     * Falls back to "en" when no language has been saved, including after clearSession.
     */
    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, "en");
    }

    public void setLoginType(int type) {
        editor.putInt(LOGIN_TYPE, type);
        editor.commit();
    }

    /**
     * Returns 0 when no login type has been stored.
     */
    public int getLoginType() {
        return pref.getInt(LOGIN_TYPE, 0);
    }

    public void setCurrentDate(String date) {
        editor.putString(CURRENT_DATE, date);
        editor.commit();
    }

    public String getCurrentDate() {
        return pref.getString(CURRENT_DATE, "en");
    }

    public void setIsUpdateContact(boolean login) {
        editor.putBoolean(IS_UPDATE_CONTACT, login);
        editor.commit();
    }

    /**
     * Defaults to true until setIsUpdateContact stores a value.
     */
    public boolean getIsUpdateContact() {
        return pref.getBoolean(IS_UPDATE_CONTACT, true);
    }

    /**
     * Reads the "installedStatus" entry, which defaults to true until setAppInstalStatus stores a
     * value.
     */
    public boolean getetAppInstalStatus() {
        return pref.getBoolean("installedStatus", true);
    }

    public void setAppInstalStatus(boolean status) {
        editor.putBoolean("installedStatus", status);
        editor.commit();
    }

    public void setBlobId(String blobId) {
        editor.putString(KEY_BLOB_ID, blobId);
        editor.commit();
    }


    public void setDeviceId(String device_id) {
        editor.putString(KEY_DEVICE_ID, device_id);
        editor.commit();
    }

    /**
     * Returns null until setDeviceId has stored an id.
     */
    public String getDeviceId() {
        return pref.getString(KEY_DEVICE_ID, null);
    }

    public void setTransactionType(String transactionType) {
        editor.putString("transactionType", transactionType);
        editor.commit();
    }

    public String getTransactionType() {
        // Returns "Business" until a transaction type is stored.
        return pref.getString("transactionType", "Business");
    }

    public boolean getAppExistence() {
        return pref.getBoolean(IS_INSTALLED, false);
    }

    /**
     * Builds a fresh map on each call from 13 distinct keys, so every key is present; a value that
     * was never stored maps to null. Expiry is the one numeric entry: it is read as a long,
     * defaulting to 0, and turned into text, so a stored 3600 becomes "3600".
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
        user.put(KEY_FIRST_NAME, pref.getString(KEY_FIRST_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_BLOB_ID, pref.getString(KEY_BLOB_ID, null));
        user.put(KEY_PROMO_CODE, pref.getString(KEY_PROMO_CODE, null));
        user.put(KEY_CONTACT_US, pref.getString(KEY_CONTACT_US, null));
        user.put(KEY_PENDING, pref.getString(KEY_PENDING, null));
        user.put(KEY_ACHIEVED, pref.getString(KEY_ACHIEVED, null));
        user.put(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, null));
        user.put(KEY_REFERSH_TOKEN, pref.getString(KEY_REFERSH_TOKEN, null));
        user.put(PASSWORD, pref.getString(PASSWORD, null));
        // getLong throws ClassCastException if this key was stored with another type, and that
        // would make every caller of getUserDetails fail.
        user.put(KEY_EXPIRES_IN, String.valueOf(pref.getLong(KEY_EXPIRES_IN, 0)));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        return user;
    }

    /**
     * Works like getUserDetails for the target, remaining, pending, achieved and date entries;
     * pending and achieved share keys with the user map, so both maps show the same values for
     * them.
     */
    public HashMap<String, String> getTransactionDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_TARGET, pref.getString(KEY_TARGET, null));
        user.put(KEY_REMAINING, pref.getString(KEY_REMAINING, null));
        user.put(KEY_PENDING, pref.getString(KEY_PENDING, null));
        user.put(KEY_ACHIEVED, pref.getString(KEY_ACHIEVED, null));
        user.put(KEY_DATE, pref.getString(KEY_DATE, null));
        return user;
    }


    public void checkLogin() {
        _context.startActivity(null);
    }

    /**
     * False until createLoginSession or setLogin(true) has committed, and false again after
     * clearSession.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Removes every entry in the preferences file, not just login data: flags, language, device
     * and FCM ids, tooltip count and install status all revert to their getter defaults.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }

    public String getUserId() {
        return pref.getString(KEY_ID, null);
    }

    /**
     * Reads the phone key through a full getUserDetails snapshot; getMobileNo returns the same
     * value the same way.
     */
    public String getUserMobileNumber() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_PHONE) : null;
    }

    public String getUserName() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_FIRST_NAME) : null;
    }

    public String getMobileNo() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_PHONE) : null;
    }

    public void setFirstName(String firstname) {
        editor.putString(KEY_FIRST_NAME, firstname);
        editor.commit();
    }

    public void setEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, null);
    }


    /**
     * Stores its argument under KEY_PHONE, the entry read by getMobileNo and getUserMobileNumber.
     */
    public void setMobileNo(String lastname) {
        editor.putString(KEY_PHONE, lastname);
        editor.commit();
    }

    /**
     * Stores an absolute count, so a caller that increments must read getToolTipCount first and
     * write back the sum: a stored 2 is written back as 3.
     */
    public void setToolTipCount(int count){
        editor.putInt(KEY_TOOLTIPCOUNT, count);
        editor.commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getToolTipCount(){
        return pref.getInt(KEY_TOOLTIPCOUNT, 0) ;
    }

    public void setFcmId(String FcmId) {
        editor.putString(KEY_FCMID, FcmId);
        editor.commit();
    }

    /**
     * Returns null until setFcmId has stored an id.
     */
    public String getFcmId() {
        return pref.getString(KEY_FCMID, null);
    }


    public String getPromoCode() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_PROMO_CODE) : null;
    }

    public String getContactSupport() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_CONTACT_US) : null;
    }

    /**
     * The blob id written by setBlobId is read back from the getUserDetails map, which holds null
     * if it was never set.
     */
    public String getBlobId() {
        HashMap<String, String> user = getUserDetails();

        return user.size() > 0 ? user.get(KEY_BLOB_ID) : null;
    }

    public String getAchieved() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_ACHIEVED) : null;
    }

    public String getPending() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_PENDING) : null;
    }

    public String getAccessToken() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_ACCESS_TOKEN) : null;
    }

    public String getRefreshToken() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? user.get(KEY_REFERSH_TOKEN) : null;
    }


    /**
     * Reads the PASSWORD entry directly; it is the same value getUserDetails exposes under
     * PASSWORD.
     */
    public String getPassword() {
        return pref.getString(PASSWORD, null);
    }

    public void setPassword(String password) {
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    /**
     * Parses the text form of the stored expiry back into a long. Because getUserDetails turns a
     * missing value into "0", this returns 0 when no expiry was saved.
     */
    public long getKeyExpiresIn() {
        HashMap<String, String> user = getUserDetails();
        return user.size() > 0 ? Long.parseLong(user.get(KEY_EXPIRES_IN)) : 0;
    }

    public void setReferralCode(String referaId){
        editor.putString(REFERRAL_ID, referaId);
        editor.commit();
    }
    /**
     * Returns null until setReferralCode has stored a code.
     */
    public String getRefferalCode(){
        return pref.getString(REFERRAL_ID, null);
    }

    public void setInviteCode(String invitecode){
        editor.putString(INVITECODE, invitecode);
        editor.commit();
    }
    public String getInviteCode(){
        return pref.getString(INVITECODE, null);
    }


    /**
     * Stores under KEY_ID, which getUserId and the getUserDetails map both read.
     */
    public void setUserId(String userId){
        editor.putString(KEY_ID, userId);
        editor.commit();
    }

    // Shared preferences editor
    SharedPreferences.Editor editor;

    /**
     * Set in the constructor; checkLogin calls startActivity on it.
     */
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Reads the "error" entry that setUncaughtError writes.
     */
    public String getUncaughtError() {
        return pref.getString("error", "");
    }

    /**
     * Each call overwrites the previous message, so only the latest one is kept.
     */
    public void setUncaughtError(String error) {
        editor.putString("error", error);
        editor.commit();
    }
}
