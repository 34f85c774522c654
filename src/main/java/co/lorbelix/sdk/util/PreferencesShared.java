package co.lorbelix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that mirrors values from the CACHE_LORBELIX preferences file; load reads
 * them from disk and commit writes them back.
 */
public class PreferencesShared {


  public String INVALID = "INVALID";
  public String PREFS_NAME = "CACHE_LORBELIX";

  private String userToken;
  private String userProfileUrl;
  private String iLikes;


  private final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
  private final String KEY_USER_PROFILE_URL = "KEY_USER_PROFILE_URL";
  private final String KEY_I_LIKES = "KEY_I_LIKES";

  PreferencesShared() {
  }

  public static PreferencesShared getInstance() {
    return Wrapper.instance;
  }


  /**
   * Holder idiom: the instance is created on the first getInstance call, and class initialisation
   * makes that thread-safe.
   */
  static class Wrapper {
    static final PreferencesShared instance = new PreferencesShared();

    private Wrapper() {
    }
  }

  public PreferencesShared load(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // Missing token and profile URL read back as the INVALID marker, not null, while missing likes
    // read back as null.
    userToken = prefs.getString(KEY_USER_TOKEN, INVALID);
    userProfileUrl = prefs.getString(KEY_USER_PROFILE_URL, INVALID);
    iLikes = prefs.getString(KEY_I_LIKES, null);
    return this;
  }

  /**
   * Save current state of preference to file system.
   *
   * @param context needed to retrieve preferences file from context
   * @return object to keep calling state changing methods.
   */
  public PreferencesShared commit(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    savePrefs(editor);
    // apply() writes asynchronously, so the file can briefly lag behind memory.
    editor.apply();
    return this;
  }

  /**
   * Save preferences properties to specified editor object.
   *
   * @param editor object that is responsible for saving data
   */
  private void savePrefs(SharedPreferences.Editor editor) {
    // The token, profile URL and likes are written.
    editor.putString(KEY_USER_TOKEN, this.userToken);
    editor.putString(KEY_USER_PROFILE_URL, this.userProfileUrl);
    editor.putString(KEY_I_LIKES, this.iLikes);
  }

  public PreferencesShared saveUserToken(String token) {
    this.userToken = token;
    return this;
  }

  public String getUserToken() {
    return this.userToken;
  }

  public PreferencesShared saveUserProfileUrl(String user_profile_url) {
    this.userProfileUrl = user_profile_url;
    return this;
  }

  public String getUserProfileUrl() {
    return this.userProfileUrl;
  }

  public PreferencesShared like(List<String> likes) {
    iLikes = new Gson().toJson(likes);
    return this;
  }

  /**
   * With the raw ArrayList class, Gson returns the stored JSON string array as String elements.
   */
  public ArrayList<String> getLikes() {
    Gson gson = new Gson();
    // A list that was never saved counts as empty and is cached in memory as "[]".
    if (iLikes == null) {
      iLikes = "[]";
    }
    return gson.fromJson(iLikes, ArrayList.class);
  }
}
