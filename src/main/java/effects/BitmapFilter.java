package effects;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/**
 * Blends the image with its texture in one of four modes: 2 normal (the texture over the image by
 * its alpha), 3 screen, 0 overlay, 1 soft light.
 */
public class BitmapFilter extends Filter {
    public final int mode;

    public BitmapFilter(int mode) {
        // The shader must reach super() first, so it is chosen in a static helper before the
        // instance exists.
        super(shaderFor(mode));
        this.mode = mode;
    }

    private static String shaderFor(int mode) {
        switch (mode) {
            case 2:
                return GPUImageNormalBlendFilter.NORMAL_BLEND_FRAGMENT_SHADER;
            case 3:
                return GPUImageScreenBlendFilter.SCREEN_BLEND_FRAGMENT_SHADER;
            case 0:
                return GPUImageOverlayBlendFilter.OVERLAY_BLEND_FRAGMENT_SHADER;
            // Mode 1 and any unlisted value fall here and blend with soft light.
            default:
                return GPUImageSoftLightBlendFilter.SOFT_LIGHT_BLEND_FRAGMENT_SHADER;
        }
    }
}
