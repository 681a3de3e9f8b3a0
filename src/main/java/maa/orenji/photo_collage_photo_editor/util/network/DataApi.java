/*
 * Retrofit interface: one GET of data.json under Client's base URL, parsed into Data.
 */
package maa.orenji.photo_collage_photo_editor.util.network;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The content server's API.
 */
public interface DataApi {
    @GET("data.json")
    Call<Data> getAllOrenjiData();
}
