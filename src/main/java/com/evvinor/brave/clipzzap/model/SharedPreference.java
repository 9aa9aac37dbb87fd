/*
 * Stores a user id, a coin count and a latitude/longitude pair as strings, each in its own private
 * preference file, and reads them back with defaults when absent. Each writer opens its file,
 * edits and commits. Each getter reads through the same file name and key as its writer, so a
 * value is only seen there.
 */
package com.evvinor.brave.clipzzap.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String PREFS_LATLNG = "ADDRESS";
    public static final String PREFS_Coins = "COINS";
    public static final String USER_ID = "";
    public static final String COINS= "";
    /**
     * LAT and LNG are key names inside the address file, not coordinate values.
     */
    public static final String LAT = "0";
    public static final String LNG = "1";
    public SharedPreference() {
        super();
    }

    public void save(Context context, String userid) {
        SharedPreferences setting;
        SharedPreferences.Editor editor;
        setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = setting.edit();
        editor.putString(USER_ID, userid);
        // commit writes synchronously, and its success flag is ignored here.
        editor.commit();
        }

    public void saveAddress(Context context, String lat,String lng) {
        SharedPreferences setting;
        SharedPreferences.Editor editor;
        setting = context.getSharedPreferences(PREFS_LATLNG, Context.MODE_PRIVATE);
        editor = setting.edit();
        editor.putString(LAT, lat);
        editor.putString(LNG, lng);
        editor.commit();
    }

    public void savecoins(Context context, String coins) {
        SharedPreferences setting;
        SharedPreferences.Editor editor;
        setting = context.getSharedPreferences(PREFS_Coins, Context.MODE_PRIVATE);
        editor = setting.edit();
        editor.putString(COINS, coins);
        editor.commit();
    }

    //retrive shred preference USER ID
    public String getValue(Context context) {
        SharedPreferences setting;
        String id = null;
        setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when no id has been saved; the menu builder relies on this to hide Logout.
        id   = setting.getString(USER_ID, null);
        return id;
    }

    public String getcOINS(Context context) {
        SharedPreferences setting;
        String id = "0";
        setting = context.getSharedPreferences(PREFS_Coins, Context.MODE_PRIVATE);
        // The getString default replaces the initial value, so an unsaved count reads as "0".
        id   = setting.getString(COINS, "0");
        return id;
    }

    public String getAddress(Context context) {
        SharedPreferences setting;
        String lat = "0.0";
        String lng = "0.0";
        setting = context.getSharedPreferences(PREFS_LATLNG, Context.MODE_PRIVATE);
        lat   = setting.getString(LAT, "0");
        lng = setting.getString(LNG, "0");
        // Joins the two strings with a comma: saved "12.5" and "77.6" give "12.5,77.6", and
        // nothing saved gives "0,0" because the getString defaults replace the "0.0" initial
        // values.
        String Address =lat+","+lng;
        return Address;
    }

    public void  clearSharedPreference (Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        // Clears every entry in the user-id file; the address and coin files are left as they are.
        Ed.clear();
        Ed.commit();
    }

    public void  clearCoins(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_Coins, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.clear();
        Ed.commit();
    }

    public void  removeValue(Context context) {
        SharedPreferences setting;
        SharedPreferences.Editor editor;
        setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = setting.edit();
        // Unlike clearSharedPreference, this drops only the user-id key from that file.
        editor.remove(USER_ID);
        editor.commit();
        }
    }
