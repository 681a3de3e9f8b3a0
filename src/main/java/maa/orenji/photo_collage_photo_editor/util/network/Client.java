/*
 * Builds and caches one Retrofit instance for the content server and returns a new DataApi proxy
 * from it on each getClient call. The base URL is read again on every call, and the instance is
 * rebuilt only when that URL differs from the cached one; Gson parses the JSON and callbacks are
 * posted to the main looper.
 */
package maa.orenji.photo_collage_photo_editor.util.network;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import maa.orenji.photo_collage_photo_editor.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the content server. The base URL is the string resource content_base_url
 * unless the system property content.base.url is set; callbacks run on the main thread.
 */
public final class Client {
    public static final String BASE_URL_PROPERTY = "content.base.url";

    private static Retrofit retrofit;
    private static String retrofitUrl;

    private Client() {
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // An empty property counts as unset.
        if (url == null || url.isEmpty()) {
            url = Utils.getApp().getString(R.string.content_base_url);
        }
        // Retrofit needs a base URL ending in a slash, e.g. ".../api" becomes ".../api/".
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Synchronized so concurrent callers see retrofit and retrofitUrl updated together.
     */
    public static synchronized DataApi getClient() {
        String url = getBaseUrl();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            retrofitUrl = url;
        }
        return retrofit.create(DataApi.class);
    }
}
