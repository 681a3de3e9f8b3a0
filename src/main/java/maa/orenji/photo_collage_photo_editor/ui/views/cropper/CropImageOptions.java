/*
 * Carries the crop's output format across a Parcel by its enum name. writeToParcel writes the
 * name, and the Parcel constructor reads it back through valueOf, so the two must read and write
 * the same fields in the same order. The default format is PNG.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options handed to CropImageActivity in its bundle; outputCompressFormat is the format the crop is written in.
 */
public class CropImageOptions implements Parcelable {
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.PNG;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        // valueOf accepts only an exact CompressFormat constant name.
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
    }

    /**
     * Validates the options before they are sent.
     */
    public void validate() {
        // writeToParcel calls name() on the format, so a null format has to be caught here, before
        // the options are parcelled.
        if (outputCompressFormat == null) {
            throw new IllegalArgumentException("Cannot set output format to null");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outputCompressFormat.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
