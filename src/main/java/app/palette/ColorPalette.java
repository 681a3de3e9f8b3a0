package app.palette;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import helpers.AppPreferences;

/**
 * Reads the URL lists that Home stored for each category, in server order.
 */
public class ColorPalette {
    public final SharedPreferences preferences;

    public ColorPalette(Context context) {
        // Uses the same preferences file as AppPreferences, so keys written there are read here.
        preferences = context.getSharedPreferences(AppPreferences.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored URLs of a category; an empty array when none are stored or they cannot be read. */
    public String[] getNames(String key) {
        // Callers never get null: a missing key and malformed JSON both give an empty array.
        String json = preferences.getString(key, null);
        if (json == null) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(json);
            String[] urls = new String[array.length()];
            for (int i = 0; i < urls.length; i++) {
                // getString turns entries that are not strings, such as numbers, into their text.
                urls[i] = array.getString(i);
            }
            return urls;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    /**
     * Same as getNames.
     */
    public String[] getStickersForColor(String key) {
        return getNames(key);
    }
}
