/*
 * Keeps app settings and the signed-in user's and class's profile in one private SharedPreferences
 * file, through a single process-wide instance. init must run with a Context before getInstance,
 * which otherwise throws IllegalStateException. UserInfo and ClassInfo are flattened into separate
 * string keys and rebuilt from them. The "classId" key is written by both saveUserInfo and
 * saveClassInfo, so the later save wins. Every write uses commit, which finishes before the call
 * returns.
 */
package cn.ralmero.hsf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;

import java.util.Set;

public class PreferenceStore {

  private static final String PREF_NAME = "smfs_info";

  private final SharedPreferences prefs;
  private static PreferenceStore instance;

  private PreferenceStore(Context context) {
    this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Once an instance exists, later calls are ignored, so the first Context passed decides which
   * preferences file is opened.
   */
  public synchronized static void init(Context context) {
    if (instance == null) {
      instance = new PreferenceStore(context);
    }
  }

  public synchronized static PreferenceStore getInstance() {
    if (instance == null) {
      throw new IllegalStateException(
          PreferenceStore.class.getSimpleName() +
              " is not initialized, call init(..) method first.");
    }
    return instance;
  }

  /**
   * All fields go through one editor and are written together in a single commit.
   */
  public void saveUserInfo(UserInfo userInfo){
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("userId",userInfo.getUserId());
    editor.putString("phone",userInfo.getPhone());
    editor.putString("nickName",userInfo.getNickName());
    editor.putString("headImg",userInfo.getHeadImg());
    editor.putString("score", userInfo.getScore());
    editor.putString("userStatus", userInfo.getUserStatus());//用户状态
    editor.putString("vip",userInfo.getVipLevel());
    editor.putString("sign",userInfo.getUserSign());
    editor.putString("vipEndTime",userInfo.getVipEndTime());
    editor.putString("yxToken",userInfo.getYxToken());
    editor.putString("classId", userInfo.getClassId());
    editor.putString("identity", userInfo.getIdentity());//用户身份
    editor.putString("authClass", userInfo.getAuthClass());
    editor.putString("studyDays", userInfo.getStudyDays());
    editor.putString("taskNum", userInfo.getTaskNum());
    editor.putString("circleNum", userInfo.getCircleNum());
    editor.commit();
  }

  /**
   * In SharedPreferences, putting null for a key removes it, so afterwards getUserInfo returns a
   * UserInfo whose fields are all null. "roomId" is removed here as well, which also blanks that
   * field in getClassInfo.
   */
  public void clearUserInfo(){
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("userId",null);
    editor.putString("phone",null);
    editor.putString("nickName",null);
    editor.putString("headImg",null);
    editor.putString("score", null);
    editor.putString("userStatus", null);//用户状态
    editor.putString("vip",null);
    editor.putString("sign",null);
    editor.putString("vipEndTime",null);
    editor.putString("yxToken",null);
    editor.putString("classId",null);
    editor.putString("identity", null);//用户身份
    editor.putString("roomId", null);
    editor.putString("authClass", null);
    editor.putString("studyDays", null);
    editor.putString("taskNum", null);
    editor.putString("circleNum", null);
    editor.commit();
  }

  /**
   * Keys that are missing come back as null, so callers must expect null fields when nothing has
   * been saved.
   */
  public UserInfo getUserInfo(){
    UserInfo userInfo = new UserInfo();
    userInfo.setUserId(prefs.getString("userId",null));
    userInfo.setNickName(prefs.getString("nickName",null));
    userInfo.setHeadImg(prefs.getString("headImg",null));
    userInfo.setPhone(prefs.getString("phone",null));
    userInfo.setScore(prefs.getString("score",null));
    userInfo.setUserStatus(prefs.getString("userStatus", null));
    userInfo.setVipLevel(prefs.getString("vip",null));
    userInfo.setUserSign(prefs.getString("sign",null));
    userInfo.setVipEndTime(prefs.getString("vipEndTime",null));
    userInfo.setYxToken(prefs.getString("yxToken",null));
    userInfo.setClassId(prefs.getString("classId",null));
    userInfo.setIdentity(prefs.getString("identity", null));
    userInfo.setAuthClass(prefs.getString("authClass", null));
    userInfo.setStudyDays(prefs.getString("studyDays", null));
    userInfo.setTaskNum(prefs.getString("taskNum", null));
    userInfo.setCircleNum(prefs.getString("circleNum", null));
    return userInfo;
  }

  /**
   * The teacher field is read from the "teacherId" key.
   */
  public ClassInfo getClassInfo(){
    ClassInfo info = new ClassInfo();
    info.setClassId(prefs.getString("classId",null));
    info.setSchoolId(prefs.getString("schoolId",null));
    info.setSchoolName(prefs.getString("schoolName",null));
    info.setClassNum(prefs.getString("classNum",null));
    info.setGradeNum(prefs.getString("gradeNum",null));
    info.setManagerId1(prefs.getString("managerId1",null));
    info.setManagerId2(prefs.getString("managerId2",null));
    info.setRoomId(prefs.getString("roomId",null));
    info.setTeacher(prefs.getString("teacherId",null));
    return info;
  }

  public void saveClassInfo(ClassInfo classInfo){
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("classId",classInfo.getClassId());
    editor.putString("schoolId",classInfo.getSchoolId());
    editor.putString("schoolName",classInfo.getSchoolName());
    editor.putString("classNum",classInfo.getClassNum());
    editor.putString("gradeNum", classInfo.getGradeNum());
    editor.putString("managerId1",classInfo.getManagerId1());
    editor.putString("managerId2",classInfo.getManagerId2());
    editor.putString("roomId",classInfo.getRoomId());
    editor.putString("teacherId",classInfo.getTeacher());
    editor.commit();
  }

  /**
   * Also removes "classId", which empties the classId that getUserInfo returns.
   */
  public void clearClassInfo(){
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("classId", null);
    editor.putString("schoolId",null);
    editor.putString("schoolName", null);
    editor.putString("classNum",null);
    editor.putString("gradeNum", null);
    editor.putString("managerId1", null);
    editor.putString("managerId2", null);
    editor.putString("roomId", null);
    editor.putString("teacherId",null);
    editor.commit();
  }

  /**
   * The login time is read as epoch milliseconds. A missing key reads as 0, which daysSince maps
   * to 1, so nothing is cleared. Otherwise a login 91 calendar days ago gives 92 > 90. In that
   * case the login time, the user fields and the "is_screen_landscape" flag are removed.
   */
  public void clearExpiredLogin() {
    if (DateUtils.daysSince(getLong("login_date", 0L)) > 90) {
      remove2("login_date");
      clearUserInfo();
      remove2("is_screen_landscape");
    }
  }

  public boolean hasKey(String key) {
    return prefs.contains(key);
  }

  /**
   * commit writes synchronously on the calling thread.
   */
  public void putString2(String key, String value) {
    prefs.edit().putString(key, value).commit();
  }

  /**
   * Alias that delegates directly to putString2.
   */
  public void putString(String key, String value) {
    putString2(key, value);
  }

  public String getString(String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  /**
   * The Float is unboxed, so a null value throws NullPointerException.
   */
  public void putFloat(String key, Float value) {
    prefs.edit().putFloat(key, value).commit();
  }

  public Float getFloat(String key, Float defaultValue) {
    return prefs.getFloat(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).commit();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public void putInt(String key, int value) {
    prefs.edit().putInt(key, value).commit();
  }

  public int getInt(String key, int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }

  public void putLong2(String key, long value) {
    prefs.edit().putLong(key, value).commit();
  }

  public long getLong(String key, long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }

  public void putStringSet(String key, Set<String> values) {
    prefs.edit().putStringSet(key, values).commit();
  }

  public Set<String> getStringSet(String key, Set<String> defaultValues) {
    return prefs.getStringSet(key, defaultValues);
  }

  public void remove2(String preferenceKey) {
    prefs.edit().remove(preferenceKey).commit();
  }

  /**
   * Removes every key in the file, including settings beyond the user and class info.
   */
  public void clearAll() {
    prefs.edit().clear().commit();
  }
}
