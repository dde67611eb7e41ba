package android.bollylearn.com.bollylearn.utils;

import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's store, the shared preferences file "Prefs": strings as they are, any other object or
 * list as JSON.
 */
public class Prefs {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, Object value) {
        save(key, gson.toJson(value));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public <T> T getObject(String key, Class<T> type) {
        return gson.fromJson(getString(key, null), type);
    }

    /**
     * The posts stored under key, or null when there are none.
     */
    public ArrayList<PojoLatestPost> getPosts(String key) {
        return gson.fromJson(getString(key, null), new TypeToken<ArrayList<PojoLatestPost>>() {
        }.getType());
    }
}
