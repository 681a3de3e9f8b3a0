package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The app's stored values (file "app_data"): flags, the content state and the URL lists.
 */
public class AppPreferences {
    /**
     * All reads and writes of this class go through the file of this name, opened in private mode.
     */
    public static final String FILE_NAME = "app_data";

    public SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * apply() changes the in-memory values at once and writes the file in the background.
     */
    public void save(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /** Stores the list as a JSON array of strings, keeping its order. */
    public void saveList(String key, ArrayList<String> urls) {
        sharedPreferences.edit().putString(key, new JSONArray(urls).toString()).apply();
    }
}
