package maa.orenji.photo_collage_photo_editor.util.network;

/**
 * One entry of a category list.
 */
public class DataItem {
    /**
     * Filled from the key "url"; it stays null if the entry has none.
     */
    public String url;

    public String getUrl() {
        return url;
    }
}
