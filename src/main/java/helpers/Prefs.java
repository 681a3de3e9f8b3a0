package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collage editor's view of the app's stored values.
 */
public class Prefs extends AppPreferences {
    public SharedPreferences preferences;

    public Prefs(Context context) {
        super(context);
        // Both fields refer to the same SharedPreferences object.
        preferences = sharedPreferences;
    }
}
