/* Stand-in for the smarteist auto image slider (not served by any registry): indicator animation type. */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
