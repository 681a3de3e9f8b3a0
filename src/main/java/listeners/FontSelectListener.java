package listeners;

/**
 * Told the file name, under the assets "fonts/" folder, of the font row that was tapped.
 */
public interface FontSelectListener {
    /**
     * Receives a bare file name such as "lemonbold.otf", without the folder.
     */
    void onFontSelected(String fileName);
}
