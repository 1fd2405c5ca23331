/*
 * Persists user, home and device settings in one private SharedPreferences file, under keys made
 * of a string prefix joined to a user uid, home id or device id. The current home is a HomeBean
 * serialized to JSON with fastjson under a key that includes the signed-in user's uid, and
 * getCurrentHome reads it back for the same uid. Device fields are plain strings, ints or booleans
 * under keys of device prefix, device id and field suffix, and each getter turns an absent value
 * into a fallback. Four DeviceBean slots use fixed keys, so each put replaces the previous device
 * in that slot.
 */
package com.tuya.smart.android.demo.family;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.TuyaSmartApp;

public class FamilySpHelper {
    /**
     * Opened once in the constructor from the application context, and every method reads and
     * writes through it, so all helpers share the same stored state.
     */
    private SharedPreferences mPreferences;
    public static final String TAG = "FamilySpHelper";
    private static final String PREFERENCE_NAME = "tuya_Home";
    /**
     * Joined directly to the user's uid; when no user is returned the key becomes
     * "currentHome_null", because Java concatenates null as the text "null".
     */
    private static final String CURRENT_FAMILY_SUFFIX = "currentHome_";
    /**
     * Device keys are this prefix, then devID, then one of the field suffixes above, e.g. devID
     * "abc" with IP gives "currentDevice_abc_IP".
     */
    private static final String CURRENT_DEVICE_SUFFIX = "currentDevice_";
    private static final String NAME="_Name";
    private static final String IP="_IP";
    private static final String TIMEZONE="_TimeZone";
    private static final String OWNER="_Owner";
    private static final String PID="_Pid";
    private static final String URL="_Url";
    private static final String MODE="_Mode";
    private static final String SHARE="_Share";
    private static final String ROLE="_Role";

    /**
     * The two count prefixes are joined to a home id, while the four pump prefixes are used alone
     * as whole keys.
     */
    private static final String CURRENT_BREAST_NUM_SUFFIX = "BreastPump_Num_";
    private static final String CURRENT_BREAST1_SUFFIX = "BreastPump1_";
    private static final String CURRENT_BREAST2_SUFFIX = "BreastPump2_";
    private static final String CURRENT_NEW_BREAST1_SUFFIX = "new_BreastPump1_";
    private static final String CURRENT_NEW_BREAST2_SUFFIX = "new_BreastPump2_";
    private static final String CURRENT_NEW_BREAST_NUM_SUFFIX = "BreastPump_new_Num_";
    public FamilySpHelper() {
        // MODE_PRIVATE limits the file to this app.
        mPreferences = TuyaSmartApp.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void putCurrentHome(HomeBean homeBean) {
        // Null input is ignored; the uid lookup, serialization and write sit in one try block
        // whose catch is empty, so any failure keeps the previous home and reports nothing to the
        // caller.
        if (homeBean == null) return;

        try {
            SharedPreferences.Editor editor = mPreferences.edit();
            User user = ThingHomeSdk.getUserInstance().getUser();
            String uid = null;
            if (user != null) {
                uid = user.getUid();
            }

            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as "$ref" references, so the stored text is plain JSON for getCurrentHome to
            // parse.
            editor.putString(CURRENT_FAMILY_SUFFIX + uid, JSON.toJSONString(homeBean, SerializerFeature.DisableCircularReferenceDetect));
            // commit writes synchronously before returning; its boolean result is not checked.
            editor.commit();
        } catch (Exception e) {
        }
    }

    public void removeCurrentHome(long homeId) {
        // homeId only gates the call: any positive value removes the current user's stored home
        // whichever home it holds, and zero or negative ids do nothing.
        if (homeId <= 0) return;

        SharedPreferences.Editor editor = mPreferences.edit();
        User user = ThingHomeSdk.getUserInstance().getUser();
        String uid = null;
        if (user != null) {
            uid = user.getUid();
        }
        // This key is built from the user id, the same way as in putCurrentHome.
        editor.remove(CURRENT_FAMILY_SUFFIX + uid);
        editor.commit();
    }

    public void putCurrentDevSpeakMode(String devID, int speakMode){
        // Negative modes and empty ids are dropped; the mode is saved as text, e.g. 2 becomes "2"
        // under "currentDevice_abc_Mode" for devID "abc".
        if(devID == null || devID.length() == 0 || speakMode < 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + MODE, speakMode + "" );
        editor.commit();
    }

    public int getCurrentDevSpeakMode(String devID){
        // Returns -1 both for an empty id and for an absent entry, so callers cannot tell the two
        // apart.
        if(devID == null || devID.length() == 0 ) return -1;
        String mode = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + MODE, "");
        if (android.text.TextUtils.isEmpty(mode)) {
            return -1;
        }
        // Integer.valueOf parses the text written by putCurrentDevSpeakMode; text that is not a
        // decimal integer would throw NumberFormatException here.
        return Integer.valueOf(mode);
    }

    /*吸奶器Num*/
    public void putBreastPumpNum(long homeId, int breastPumpNum){
        // Negative counts are dropped; homeId is not checked here, while getBreastPumpDevNum
        // returns -1 for any id at or below zero.
        if (breastPumpNum < 0) return;

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_BREAST_NUM_SUFFIX + homeId, breastPumpNum+"");
        editor.commit();
    }

    /*置换双泵的吸奶器Num*/
    public void putNewBreastPumpNum(long homeId, int breastPumpNum){
        // Same rules as putBreastPumpNum but under a separate prefix, so the two counts for one
        // home never overwrite each other.
        if (breastPumpNum < 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_NEW_BREAST_NUM_SUFFIX + homeId, breastPumpNum+"");
        editor.commit();
    }

    public int getBreastPumpDevNum(long homeId){
        // Example: after putBreastPumpNum(7, 2) the key "BreastPump_Num_7" holds "2" and this
        // returns 2; a home with nothing stored returns -1.
        if (homeId <= 0) return -1;
        String pumpNum = mPreferences.getString(CURRENT_BREAST_NUM_SUFFIX + homeId, "");
        if (TextUtils.isEmpty(pumpNum)) {
            return -1;
        }
        return Integer.valueOf(pumpNum);
    }

    public void putBreastPumpDev1(DeviceBean deviceBean){
        if (deviceBean == null) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        // The key carries no device, home or user id, so this slot holds only the last device put,
        // shared by every home and user on this install.
        editor.putString(CURRENT_BREAST1_SUFFIX, JSON.toJSONString(deviceBean, SerializerFeature.DisableCircularReferenceDetect));
        editor.commit();
    }

    public DeviceBean getBreastPumpDev1(){
        // Returns null when the slot is empty; otherwise the bean is rebuilt from the JSON written
        // by putBreastPumpDev1.
        String pumpInfo = mPreferences.getString(CURRENT_BREAST1_SUFFIX, "");
        if (TextUtils.isEmpty(pumpInfo)) {
            return null;
        }
        DeviceBean deviceBean = JSON.parseObject(pumpInfo, DeviceBean.class);
        return deviceBean;
    }

    public void putBreastPumpDev2(DeviceBean deviceBean){
        if (deviceBean == null) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_BREAST2_SUFFIX, JSON.toJSONString(deviceBean, SerializerFeature.DisableCircularReferenceDetect));
        editor.commit();
    }

    public DeviceBean getBreastPumpDev2(){
        String pumpInfo = mPreferences.getString(CURRENT_BREAST2_SUFFIX, "");
        if (TextUtils.isEmpty(pumpInfo)) {
            return null;
        }
        DeviceBean deviceBean = JSON.parseObject(pumpInfo, DeviceBean.class);
        return deviceBean;
    }

    public void putNewBreastPumpDev1(DeviceBean deviceBean){
        // Same single-slot pattern as putBreastPumpDev1 under its own key; the four pump slots are
        // independent of each other.
        if (deviceBean == null) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_NEW_BREAST1_SUFFIX, JSON.toJSONString(deviceBean, SerializerFeature.DisableCircularReferenceDetect));
        editor.commit();
    }

    public DeviceBean getNewBreastPumpDev1(){
        String pumpInfo = mPreferences.getString(CURRENT_NEW_BREAST1_SUFFIX, "");
        if (TextUtils.isEmpty(pumpInfo)) {
            return null;
        }
        DeviceBean deviceBean = JSON.parseObject(pumpInfo, DeviceBean.class);
        return deviceBean;
    }

    public void putNewBreastPumpDev2(DeviceBean deviceBean){
        if (deviceBean == null) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_NEW_BREAST2_SUFFIX, JSON.toJSONString(deviceBean, SerializerFeature.DisableCircularReferenceDetect));
        editor.commit();
    }

    public DeviceBean getNewBreastPumpDev2(){
        String pumpInfo = mPreferences.getString(CURRENT_NEW_BREAST2_SUFFIX, "");
        if (TextUtils.isEmpty(pumpInfo)) {
            return null;
        }
        DeviceBean deviceBean = JSON.parseObject(pumpInfo, DeviceBean.class);
        return deviceBean;
    }


    public void putCurrentDevName(String devID, String devName){
        // Null or empty names and ids are ignored, so this cannot clear a stored name; the IP,
        // time zone, owner, pid and icon URL setters below follow the same rule.
        if(devID == null || devID.length() == 0 || devName == null || devName.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + NAME, devName);
        editor.commit();
    }

    public String getCurrentDevName(String devID){
        // Returns "" for a missing id or value, never null; the other string getters below work
        // the same way.
        if(devID == null || devID.length() == 0 ) return "";
        String devName = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + NAME, "");
        if (TextUtils.isEmpty(devName)) {
            return "";
        }
        return devName;
    }
    public void putCurrentDevIP(String devID, String devIP){
        if(devID == null || devID.length() == 0 || devIP == null || devIP.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + IP, devIP);
        editor.commit();
    }

    public String getCurrentDevIP(String devID){
        if(devID == null || devID.length() == 0 ) return "";
        String devIP = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + IP, "");
        if (TextUtils.isEmpty(devIP)) {
            return "";
        }
        return devIP;
    }

    public void putCurrentDevTimeZone(String devID, String devTimeZone){
        if(devID == null || devID.length() == 0 || devTimeZone == null || devTimeZone.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + TIMEZONE, devTimeZone);
        editor.commit();
    }

    public String getCurrentDevTimeZone(String devID){
        if(devID == null || devID.length() == 0 ) return "";
        String devTimeZone = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + TIMEZONE, "");
        if (TextUtils.isEmpty(devTimeZone)) {
            return "";
        }
        return devTimeZone;
    }

    public void putCurrentDevOwnerID(String devID, String devOwnerID){
        if(devID == null || devID.length() == 0 || devOwnerID == null || devOwnerID.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + OWNER, devOwnerID);
        editor.commit();
    }

    public String getCurrentDevOwnerID(String devID){
        if(devID == null || devID.length() == 0 ) return "";
        String devOwnerID = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + OWNER, "");
        if (TextUtils.isEmpty(devOwnerID)) {
            return "";
        }
        return devOwnerID;
    }

    public void putCurrentDevPid(String devID, String devPid){
        if(devID == null || devID.length() == 0 || devPid == null || devPid.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + PID, devPid);
        editor.commit();
    }

    public String getCurrentDevPid(String devID){
        if(devID == null || devID.length() == 0 ) return "";
        String devPid = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + PID, "");
        if (TextUtils.isEmpty(devPid)) {
            return "";
        }
        return devPid;
    }

    public void putCurrentDevIconUrl(String devID, String devIconUrl){
        if(devID == null || devID.length() == 0 || devIconUrl == null || devIconUrl.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_DEVICE_SUFFIX + devID + URL, devIconUrl);
        editor.commit();
    }

    public String getCurrentDevIconUrl(String devID){
        if(devID == null || devID.length() == 0 ) return "";
        String devIconUrl = mPreferences.getString(CURRENT_DEVICE_SUFFIX + devID + URL, "");
        if (TextUtils.isEmpty(devIconUrl)) {
            return "";
        }
        return devIconUrl;
    }

    public void putCurrentDevShare(String devID, boolean isShare){
        // Unlike the string setters, false is an accepted value here, so this can reset a device's
        // share flag.
        if(devID == null || devID.length() == 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(CURRENT_DEVICE_SUFFIX + devID + SHARE, isShare);
        editor.commit();
    }

    public boolean getCurrentDevShare(String devID){
        // An absent flag reads as false, the same as an explicit false.
        if(devID == null || devID.length() == 0 ) return false;
        boolean isShare = mPreferences.getBoolean(CURRENT_DEVICE_SUFFIX + devID + SHARE, false);
        return isShare;
    }

    public void putCurrentUserRole(String devID, int role){
        if(devID == null || devID.length() == 0 || role < 0) return;
        SharedPreferences.Editor editor = mPreferences.edit();
        // Stored as a real int, unlike the speak mode, which is stored as text.
        editor.putInt(CURRENT_DEVICE_SUFFIX + devID + ROLE, role);
        editor.commit();
    }

    public int getCurrentUserRole(String devID){
        // An empty id, an absent entry and a stored 0 all return 0; the -1 default only marks
        // absence before it is mapped to 0.
        if(devID == null || devID.length() == 0) return 0;
        int role = mPreferences.getInt(CURRENT_DEVICE_SUFFIX + devID + ROLE, -1);
        if (role < 0){
            return 0;
        }
        return role;
    }

    public HomeBean getCurrentHome() {
        // Builds the same key as putCurrentHome, so each user sees the home stored under their own
        // uid, and a null user reads the "currentHome_null" entry.
        User user = ThingHomeSdk.getUserInstance().getUser();
        String uid = null;
        if (user != null) {
            uid = user.getUid();
        }
        String home = mPreferences.getString(CURRENT_FAMILY_SUFFIX + uid, "");
        if (TextUtils.isEmpty(home)) {
            return null;
        }
        // There is no try block here, unlike putCurrentHome, so stored text that fastjson cannot
        // parse raises its exception to the caller.
        HomeBean homeBean = JSON.parseObject(home, HomeBean.class);
        return homeBean;
    }
}
