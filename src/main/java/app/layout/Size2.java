/*
 * Metrics type holding public int width and height; Bounds and Point extend it.
 */
package app.layout;

import app.metrics.Metrics;

public class Size2 implements Metrics {
    public int width;

    public int height;

}
