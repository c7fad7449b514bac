package com.ralratro.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralratro.app.common.App;

/**
 * SharedPreferences 存取；对象以类名为键存为 JSON
 */
public final class SpUtils {

    private static final String NAME = "ralratro_sp";
    private static final String KEY_LOGIN = "isLogin";

    private static final SpUtils INSTANCE = new SpUtils();
    private final Gson gson = new Gson();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so it always belongs to the current Application.
     */
    private SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean isLogin() {
        return getBoolean(KEY_LOGIN, false);
    }

    public void putLoginStatus(boolean isLogin) {
        putBoolean(KEY_LOGIN, isLogin);
    }

    /**
     * Stored under the object's class name; a later object of the same class replaces it.
     */
    public void putObject(Object object) {
        putString(object.getClass().getName(), gson.toJson(object));
    }

    /**
     * @return null when nothing of that class is stored
     */
    public <T> T getObject(Class<T> clazz) {
        String json = getString(clazz.getName(), null);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
