/* Stand-in for the smarteist auto image slider (not served by any registry): page transform type. */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
