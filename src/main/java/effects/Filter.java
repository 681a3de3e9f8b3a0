package effects;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * A filter that blends the image with a second texture, set with setBitmap.
 */
public class Filter extends GPUImageTwoInputFilter {

    /**
     * The shader source is handed to GPUImageTwoInputFilter unchanged.
     */
    public Filter(String fragmentShader) {
        super(fragmentShader);
    }
}
